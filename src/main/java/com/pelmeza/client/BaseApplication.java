package com.pelmeza.client;

import A6.f_2;

import android.app.Application;

abstract class BaseApplication extends Application implements C6.c_2 {

  private final A6.d_2 injector =
      new A6.d_2(
          new f_2() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                  .applicationContextModule(new B6.a_2(BaseApplication.this)).build();
            }
          });

  private boolean initialized = false;

  public final A6.d_2 getInjector() {
    return injector;
  }

  @Override public final Object c() {
    return getInjector().c();
  }

  protected void injectMembers() {
      if (!initialized) {
          initialized = true;
          ((ApplicationInjectable) c())
                  .inject((PelmezaApplication) C6.e_2.a(this));
      }
  }

  @Override
  public void onCreate() {
    injectMembers();
    super.onCreate();
  }
}
