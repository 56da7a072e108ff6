/*
 * Declares one method that injects a NavigationFragment's dependencies.
 */
package com.pelmeza.client.fragments;

public interface NavigationFragmentInjector {
  void injectNavigationFragment(NavigationFragment navigationFragment);
}
