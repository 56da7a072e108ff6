package com.pelmeza.client.mylibrary;

import com.pelmeza.di.topappbar.TopAppBarStateHolder;

public abstract class MyLibraryWrapperMembersInjector {

  public static void injectTopAppBarStateHolder(MyLibraryWrapperFragment instance,
      TopAppBarStateHolder topAppBarStateHolder) {
    instance.topAppBarStateHolder = topAppBarStateHolder;
  }
}
