/*
 * Static setter that stores the injected TopAppBarStateHolder in DetailActivity's
 * topAppBarStateHolder2 field.
 */
package com.pelmeza.client.activity;

import com.pelmeza.di.topappbar.TopAppBarStateHolder;

public abstract class DetailActivityFieldInjector {
  public static void setTopAppBarStateHolder(DetailActivity detailActivity,
      TopAppBarStateHolder topAppBarStateHolder) {
    detailActivity.topAppBarStateHolder2 = topAppBarStateHolder;
  }
}
