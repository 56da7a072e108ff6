package com.pelmeza.client.fragments.profile;

public interface ProfileCategoriesSubFragmentInjector {
  void injectProfileCategoriesSubFragment(
      ProfileCategoriesSubFragment profileCategoriesSubFragment);
}
