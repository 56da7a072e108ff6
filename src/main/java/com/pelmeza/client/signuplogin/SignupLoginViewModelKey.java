package com.pelmeza.client.signuplogin;

/**
 * Fully qualified class name of the sign-up/log-in ViewModel.
 */
public abstract class SignupLoginViewModelKey {
    /**
     * Holds the same string as SignupLoginViewModelClassName.viewModelClassName; keep both in
     * step.
     */
    public static String viewModelKey = "com.pelmeza.client.signuplogin.SignupLoginViewModel";
}
