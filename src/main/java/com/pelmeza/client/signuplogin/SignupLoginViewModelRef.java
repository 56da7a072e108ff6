package com.pelmeza.client.signuplogin;

public abstract class SignupLoginViewModelRef {

    public static String className = "com.pelmeza.client.signuplogin.SignupLoginViewModel";
}
