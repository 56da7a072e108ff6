package com.pelmeza.client.signuplogin;

import com.pelmeza.di.eventflow.EventRelay;

/**
 * Injects an {@link EventRelay} into a {@link SignupLoginDialogFragment}.
 */
public abstract class SignupLoginFragmentEventRelayBinder {
    public static void injectEventRelay(SignupLoginDialogFragment fragment, EventRelay eventRelay) {
        // Writes the field directly, so it must stay non-private.
        fragment.eventRelay = eventRelay;
    }
}
