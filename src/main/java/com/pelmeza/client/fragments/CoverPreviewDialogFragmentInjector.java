/*
 * Declares the single inject call that HiltDialogFragmentImpl makes on its component.
 */
package com.pelmeza.client.fragments;

public interface CoverPreviewDialogFragmentInjector {
    void inject(CoverPreviewDialogFragment coverPreviewDialogFragment);
}
