/*
 * Static, mutable string naming the account info view model class.
 */
package com.pelmeza.client.accountinfo;

public abstract class AccountInfoViewModelRefs {
  public static String viewModelClassName = "com.pelmeza.client.accountinfo.AccountInfoViewModel";
}
