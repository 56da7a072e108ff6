/*
 * Declares one method that injects a ProfileEditCreateSubFragment's dependencies.
 */
package com.pelmeza.client.fragments.profile;

public interface ProfileEditCreateSubFragmentInjector {
  void injectProfileEditCreateSubFragment(
      ProfileEditCreateSubFragment profileEditCreateSubFragment);
}
