/*
 * Static setters that place MainPagerActivity's BrazeOnboardingManager, HttpClientProvider,
 * NotificationPermissionHelper and SettingsService into its package-visible fields. Each setter
 * only assigns the reference it receives, so a repeated call replaces the earlier value.
 */
package com.pelmeza.client.activity;

import com.pelmeza.client.NotificationPermissionHelper;
import com.pelmeza.client.services.SettingsService;
import com.pelmeza.client.utils.BrazeOnboardingManager;
import com.pelmeza.di.api.HttpClientProvider;

public abstract class MainPagerActivityFieldInjector {
  public static void setBrazeUtil(MainPagerActivity mainPagerActivity, BrazeOnboardingManager brazeUtil) {
    mainPagerActivity.brazeUtil = brazeUtil;
  }

  public static void setHttpClient(MainPagerActivity mainPagerActivity,
      HttpClientProvider httpClient) {
    mainPagerActivity.httpClient = httpClient;
  }

  public static void setPermissionManager(MainPagerActivity mainPagerActivity,
      NotificationPermissionHelper permissionManager) {
    mainPagerActivity.permissionManager = permissionManager;
  }

  public static void setSettingsService(MainPagerActivity mainPagerActivity,
      SettingsService settingsService) {
    mainPagerActivity.settingsService = settingsService;
  }
}
