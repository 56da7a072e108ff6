package com.pelmeza.client.activity;

import C6.c_2;

import android.content.Context;

import d.b_2;

abstract class HiltDetailActivityBase extends RegionalSettingsActivity {
  private boolean injected = false;

  HiltDetailActivityBase() {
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
      ((DetailActivityInjector) ((c_2) C6.e_2.a(this)).c())
              .injectDetailActivity((DetailActivity) C6.e_2.a(this));
    }
  }
}
