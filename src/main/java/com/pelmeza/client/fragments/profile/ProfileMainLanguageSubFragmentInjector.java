/*
 * Declares one method that injects a ProfileMainLanguageSubFragment's dependencies.
 */
package com.pelmeza.client.fragments.profile;

public interface ProfileMainLanguageSubFragmentInjector {
  void injectProfileMainLanguageSubFragment(
      ProfileMainLanguageSubFragment profileMainLanguageSubFragment);
}
