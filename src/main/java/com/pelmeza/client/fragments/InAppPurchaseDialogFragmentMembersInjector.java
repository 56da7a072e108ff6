/*
 * Static setters that each write one dependency into a field of an InAppPurchaseDialogFragment;
 * none checks its argument, so a null is stored as given.
 */
package com.pelmeza.client.fragments;

import com.pelmeza.client.services.SettingsService;
import com.pelmeza.di.eventflow.EventRelay;

import analytics.AnalyticsTracker;

public abstract class InAppPurchaseDialogFragmentMembersInjector {

  public static void injectAnalyticsTracker(InAppPurchaseDialogFragment instance,
      AnalyticsTracker analyticsTracker) {
    // The tracker goes into the field named connectivity, not a field named after the tracker.
    instance.connectivity = analyticsTracker;
  }

  public static void injectEventRelay(InAppPurchaseDialogFragment instance, EventRelay eventRelay) {
    instance.eventRelay = eventRelay;
  }

  public static void injectSettingsService(InAppPurchaseDialogFragment instance,
      SettingsService settingsService) {
    instance.settingsService = settingsService;
  }
}
