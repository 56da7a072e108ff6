package com.pelmeza.client.fragments.profile;

public interface ProfileDialogContentFragmentInjector {
  void injectProfileDialogContentFragment(
      ProfileDialogContentFragment profileDialogContentFragment);
}
