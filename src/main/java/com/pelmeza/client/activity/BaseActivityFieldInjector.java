/*
 * Static setters that inject BaseActivity's dependencies by writing each argument straight into
 * the matching package-visible field. Each setter only stores the reference it gets, with no null
 * check and no order between setters, and a later call overwrites an earlier one. The activity
 * must not read a field before its setter has run.
 */
package com.pelmeza.client.activity;

import preferences.PreferenceStore;
import preferences.ProfilePreferencesRepository;

import com.pelmeza.client.AuthManager;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.utils.RemoteConfigManager;
import com.pelmeza.di.eventflow.EventRelay;

public abstract class BaseActivityFieldInjector {
  /**
   * In every setter the target activity must be non-null; otherwise the field write throws
   * NullPointerException.
   */
  public static void setDatabaseHelper(BaseActivity baseActivity, DatabaseHelper databaseHelper) {
    baseActivity.databaseHelper = databaseHelper;
  }

  public static void setEventRelay(BaseActivity baseActivity, EventRelay eventRelay) {
    baseActivity.eventRelay = eventRelay;
  }

  public static void setFirebaseRemoteConfigSetup(BaseActivity baseActivity,
      RemoteConfigManager firebaseRemoteConfigSetup) {
    baseActivity.firebaseRemoteConfigSetup = firebaseRemoteConfigSetup;
  }

  public static void setLoggedOutInterceptor(BaseActivity baseActivity, AuthManager loggedOutInterceptor) {
    baseActivity.loggedOutInterceptor = loggedOutInterceptor;
  }

  public static void setProfilePreferencesRepository(BaseActivity baseActivity,
      ProfilePreferencesRepository profilePreferencesRepository) {
    baseActivity.profilePreferencesRepository = profilePreferencesRepository;
  }

  public static void setPelmezaClient(BaseActivity baseActivity, PelmezaClient pelmezaClient) {
    baseActivity.pelmezaClient = pelmezaClient;
  }

  public static void setSharedPreferences(BaseActivity baseActivity,
      PreferenceStore sharedPreferences) {
    baseActivity.sharedPreferences = sharedPreferences;
  }

  public static void setStatisticsManager(BaseActivity baseActivity,
      StatisticsManager statisticsManager) {
    baseActivity.statisticsManager = statisticsManager;
  }
}
