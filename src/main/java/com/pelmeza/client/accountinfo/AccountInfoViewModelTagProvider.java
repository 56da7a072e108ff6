package com.pelmeza.client.accountinfo;

/** Marks AccountInfoViewModel as a Hilt view model in the component's view-model key set. */
public abstract class AccountInfoViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
