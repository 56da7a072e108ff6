/*
 * Member-injection helper that stores the given EventRelay directly in the bottom sheet fragment's
 * eventRelay field.
 */
package com.pelmeza.client.contentgate;

import com.pelmeza.di.eventflow.EventRelay;

public abstract class ContentGateEventRelayInjector {

    public static void injectEventRelay(EditionsBottomSheetDialogFragment fragment, EventRelay eventRelay) {
        fragment.eventRelay = eventRelay;
    }
}
