/*
 * Declares injectPopupHostFragment, which injects a BaseIssueDialogFragment's dependencies.
 */
package com.pelmeza.client.fragments;

public interface PopupHostFragmentInjector {
  void injectPopupHostFragment(BaseIssueDialogFragment baseIssueDialogFragment);
}
