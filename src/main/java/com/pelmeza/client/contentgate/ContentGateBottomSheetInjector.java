/*
 * Component entry point that injects dependencies into an EditionsBottomSheetDialogFragment.
 */
package com.pelmeza.client.contentgate;

public interface ContentGateBottomSheetInjector {
    void injectBottomSheet(EditionsBottomSheetDialogFragment fragment);
}
