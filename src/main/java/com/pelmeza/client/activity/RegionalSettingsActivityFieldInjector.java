/*
 * Static setters that store RegionalSettingsActivity's injected ApiV1, ApiV2,
 * AuthenticationTokenRepository, AnalyticsTracker and TopAppBarStateHolder. Each setter assigns
 * one field and does nothing else, so a repeated call simply replaces the earlier reference.
 */
package com.pelmeza.client.activity;

import analytics.AnalyticsTracker;

import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;
import com.pelmeza.di.topappbar.TopAppBarStateHolder;

public abstract class RegionalSettingsActivityFieldInjector {
  public static void setApiV1(RegionalSettingsActivity regionalSettingsActivity, ApiV1 apiV1) {
    regionalSettingsActivity.apiV1 = apiV1;
  }

  public static void setApiV2(RegionalSettingsActivity regionalSettingsActivity, ApiV2 apiV2) {
    regionalSettingsActivity.apiV2 = apiV2;
  }

  public static void setAuthenticationTokenRepository(
      RegionalSettingsActivity regionalSettingsActivity,
      AuthenticationTokenRepository authenticationTokenRepository) {
    regionalSettingsActivity.authenticationTokenRepository = authenticationTokenRepository;
  }

  public static void setConnectivity(RegionalSettingsActivity regionalSettingsActivity,
      AnalyticsTracker connectivity) {
    regionalSettingsActivity.connectivity = connectivity;
  }

  /**
   * This holder goes into topAppBarStateHolder, a field separate from the topAppBarStateHolder2
   * that DetailActivityFieldInjector sets, so a DetailActivity receives both.
   */
  public static void setTopAppBarStateHolder(RegionalSettingsActivity regionalSettingsActivity,
      TopAppBarStateHolder topAppBarStateHolder) {
    regionalSettingsActivity.topAppBarStateHolder = topAppBarStateHolder;
  }
}
