/*
 * Declares injectProfileEditSubFragment, which takes a GreatChoicesFragment to inject.
 */
package com.pelmeza.client.fragments.profile;

public interface ProfileEditSubFragmentInjector {
  void injectProfileEditSubFragment(GreatChoicesFragment greatChoicesFragment);
}
