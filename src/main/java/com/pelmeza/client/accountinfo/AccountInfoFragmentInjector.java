/*
 * Injection entry point that supplies an AccountInfoFragment's dependencies.
 */
package com.pelmeza.client.accountinfo;

public interface AccountInfoFragmentInjector {
  void injectFragment(AccountInfoFragment fragment);
}
