/*
 * Static setters that hand StarterActivity its injected ContentGateApi, ApiV1, ApiV2,
 * AuthenticationTokenRepository, DatabaseHelper, RemoteConfigManager, HttpClientProvider and
 * PelmezaClient, one field per setter. Each setter stores the reference as given, with no null
 * check, and a later call overwrites the earlier one.
 */
package com.pelmeza.client.activity;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.utils.RemoteConfigManager;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.api.ContentGateApi;
import com.pelmeza.di.api.HttpClientProvider;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

public abstract class StarterActivityFieldInjector {
  /**
   * The ContentGateApi parameter is named eventApi but is stored in apiCg.
   */
  public static void setApiCg(StarterActivity starterActivity, ContentGateApi eventApi) {
    starterActivity.apiCg = eventApi;
  }

  public static void setApiV1(StarterActivity starterActivity, ApiV1 apiV1) {
    starterActivity.apiV1 = apiV1;
  }

  public static void setApiV2(StarterActivity starterActivity, ApiV2 apiV2) {
    starterActivity.apiV2 = apiV2;
  }

  public static void setAuthenticationTokenRepository(StarterActivity starterActivity,
      AuthenticationTokenRepository authenticationTokenRepository) {
    starterActivity.authenticationTokenRepository = authenticationTokenRepository;
  }

  public static void setDatabaseHelper(StarterActivity starterActivity,
      DatabaseHelper databaseHelper) {
    starterActivity.databaseHelper = databaseHelper;
  }

  /**
   * The RemoteConfigManager goes into the field named firebaseRemoteConfigSetup.
   */
  public static void setFirebaseRemoteConfigSetup(StarterActivity starterActivity,
      RemoteConfigManager firebaseRemoteConfigSetup) {
    starterActivity.firebaseRemoteConfigSetup = firebaseRemoteConfigSetup;
  }

  public static void setHttpClient(StarterActivity starterActivity, HttpClientProvider httpClient) {
    starterActivity.httpClient = httpClient;
  }

  /**
   * As in every other setter here, the target activity must be non-null, or the assignment throws
   * NullPointerException.
   */
  public static void setPelmezaClient(StarterActivity starterActivity, PelmezaClient pelmezaClient) {
    starterActivity.pelmezaClient = pelmezaClient;
  }
}
