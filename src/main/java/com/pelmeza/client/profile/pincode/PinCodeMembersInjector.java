/*
 * Static helper that assigns an EventRelay to a PinCodeDialogFragment's eventRelay field, without
 * checks.
 */
package com.pelmeza.client.profile.pincode;

import com.pelmeza.di.eventflow.EventRelay;

public abstract class PinCodeMembersInjector {
    public static void injectEventRelay(PinCodeDialogFragment instance, EventRelay eventRelay) {
        instance.eventRelay = eventRelay;
    }
}
