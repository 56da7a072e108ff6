package com.pelmeza.client.signuplogin;

/** Marks SignupLoginViewModel as a Hilt view model in the component's view-model key set. */
public abstract class SignupLoginViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
