/*
 * Immutable event that carries only whether the close ended in success.
 */
package com.pelmeza.client.profile.pincode;

public final class PinCodeDialogFragmentCloseEvent {
    private final boolean success;

    public PinCodeDialogFragmentCloseEvent(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
}
