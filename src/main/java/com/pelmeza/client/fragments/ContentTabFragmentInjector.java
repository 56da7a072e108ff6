/*
 * Declares one method that injects dependencies into a ContentTabFragment.
 */
package com.pelmeza.client.fragments;

public interface ContentTabFragmentInjector {
  void injectContentTabFragment(ContentTabFragment contentTabFragment);
}
