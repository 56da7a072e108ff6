package com.pelmeza.client.viewmodel;

public abstract class ProfileViewModelRef {

    public static String className = "com.pelmeza.client.viewmodel.ProfileViewModel";
}
