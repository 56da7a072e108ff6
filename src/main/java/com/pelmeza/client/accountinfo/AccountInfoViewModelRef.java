package com.pelmeza.client.accountinfo;

public abstract class AccountInfoViewModelRef {

    public static String className = "com.pelmeza.client.accountinfo.AccountInfoViewModel";
}
