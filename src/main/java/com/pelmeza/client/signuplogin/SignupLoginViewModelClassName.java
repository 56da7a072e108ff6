package com.pelmeza.client.signuplogin;

/**
 * Fully qualified class name of the sign-up/log-in ViewModel.
 */
public abstract class SignupLoginViewModelClassName {
    /**
     * Holds the same string as SignupLoginViewModelKey.viewModelKey; keep both in step.
     */
    public static String viewModelClassName = "com.pelmeza.client.signuplogin.SignupLoginViewModel";
}
