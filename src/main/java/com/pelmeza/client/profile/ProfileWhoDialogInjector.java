/*
 * Injection entry point that ProfileBottomSheetBase calls on its component to fill a
 * ProfileWhoDialog's members.
 */
package com.pelmeza.client.profile;

public interface ProfileWhoDialogInjector {
    void injectProfileWhoDialog(ProfileWhoDialog profileWhoDialog);
}
