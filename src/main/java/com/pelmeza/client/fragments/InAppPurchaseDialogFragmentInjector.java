/*
 * Declares one method that injects an InAppPurchaseDialogFragment's dependencies.
 */
package com.pelmeza.client.fragments;

public interface InAppPurchaseDialogFragmentInjector {
  void injectInAppPurchaseDialogFragment(InAppPurchaseDialogFragment inAppPurchaseDialogFragment);
}
