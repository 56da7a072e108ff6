/*
 * Static helpers that each assign one dependency to a field of SettingsFragment. Each is a plain
 * assignment with no check, so a later call replaces the earlier value.
 */
package com.pelmeza.client.fragments;

import preferences.PreferenceStore;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.featureflags.InteractiveHeadlinesFlag;
import com.pelmeza.di.repositories.geometryData.InteractiveHeadlinesSettingsRepository;

public abstract class SettingsFragment_MembersInjector {
  public static void injectPelmezaClient(SettingsFragment settingsFragment,
      PelmezaClient pelmezaClient) {
    settingsFragment.pelmezaClient = pelmezaClient;
  }

  /**
   * Stores the InteractiveHeadlinesFlag object in the fragment's featureFlags field.
   */
  public static void injectFeatureFlags(SettingsFragment settingsFragment,
      InteractiveHeadlinesFlag featureFlags) {
    settingsFragment.featureFlags = featureFlags;
  }

  public static void injectHeadlinesRepository(SettingsFragment settingsFragment,
      InteractiveHeadlinesSettingsRepository headlinesRepository) {
    settingsFragment.headlinesRepository = headlinesRepository;
  }

  public static void injectSettings(SettingsFragment settingsFragment, PreferenceStore settings) {
    settingsFragment.settings = settings;
  }
}
