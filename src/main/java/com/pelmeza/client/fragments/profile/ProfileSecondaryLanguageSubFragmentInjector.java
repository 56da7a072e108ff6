/*
 * Declares one method that injects a ProfileSecondaryLanguageSubFragment's dependencies.
 */
package com.pelmeza.client.fragments.profile;

public interface ProfileSecondaryLanguageSubFragmentInjector {
  void injectProfileSecondaryLanguageSubFragment(
      ProfileSecondaryLanguageSubFragment profileSecondaryLanguageSubFragment);
}
