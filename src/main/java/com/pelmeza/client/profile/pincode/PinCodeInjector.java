/*
 * Injection entry point that PinCodeDialogBase invokes on its component to fill a
 * PinCodeDialogFragment.
 */
package com.pelmeza.client.profile.pincode;

public interface PinCodeInjector {
    void injectPinCodeDialog(PinCodeDialogFragment pinCodeDialog);
}
