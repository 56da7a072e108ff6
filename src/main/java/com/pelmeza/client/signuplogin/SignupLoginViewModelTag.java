package com.pelmeza.client.signuplogin;

public abstract class SignupLoginViewModelTag {

    public static String className = "com.pelmeza.client.signuplogin.SignupLoginViewModel";
}
