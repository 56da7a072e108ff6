package com.pelmeza.client;

/** Injects the application's fields (BaseApplication.injectMembers). */
public interface ApplicationInjectable {
    void inject(PelmezaApplication pelmezaApplication);
}
