package com.pelmeza.client.viewmodel;

public abstract class RegionalSettingsViewModelTag {

    public static String className = "com.pelmeza.client.viewmodel.RegionalSettingsViewModel";
}
