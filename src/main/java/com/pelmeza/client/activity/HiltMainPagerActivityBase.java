package com.pelmeza.client.activity;

import C6.c_2;

import android.content.Context;

import d.b_2;

public abstract class HiltMainPagerActivityBase extends RegionalSettingsActivity {
  private boolean injected = false;

  HiltMainPagerActivityBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new b_2() {
          @Override
          public void a(Context context) {
            injectActivity();
          }
        });
  }

  @Override
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((MainPagerActivityInjector) ((c_2) C6.e_2.a(this)).c())
              .injectMainPagerActivity((MainPagerActivity) C6.e_2.a(this));
    }
  }
}
