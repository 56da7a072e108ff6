package com.pelmeza.client.accountinfo;

public abstract class AccountInfoViewModelTag {

    public static String className = "com.pelmeza.client.accountinfo.AccountInfoViewModel";
}
