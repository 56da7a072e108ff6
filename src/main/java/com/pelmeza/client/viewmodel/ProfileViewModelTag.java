package com.pelmeza.client.viewmodel;

public abstract class ProfileViewModelTag {

    public static String className = "com.pelmeza.client.viewmodel.ProfileViewModel";
}
