package com.pelmeza.client.signuplogin;

/**
 * Injects dependencies into a {@link SignupLoginDialogFragment}.
 */
public interface SignupLoginFragmentInjector {

    /** Performs dependency injection into the given instance. */
    void injectFragment(SignupLoginDialogFragment instance);
}
