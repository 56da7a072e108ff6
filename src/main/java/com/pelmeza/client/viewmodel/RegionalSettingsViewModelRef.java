package com.pelmeza.client.viewmodel;

public abstract class RegionalSettingsViewModelRef {

    public static String className = "com.pelmeza.client.viewmodel.RegionalSettingsViewModel";
}
