/*
 * Holds the fully qualified view model class name in a mutable static string.
 */
package com.pelmeza.client.accountinfo;

public abstract class AccountInfoViewModelNames {
  public static String viewModelClassName = "com.pelmeza.client.accountinfo.AccountInfoViewModel";
}
