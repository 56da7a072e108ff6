/*
 * Static helpers that each assign one dependency to a field of CoverPreviewDialogFragment. Each is
 * a plain assignment with no null check, so a later call overwrites an earlier one.
 */
package com.pelmeza.client.fragments;

import preferences.PreferenceStore;

import analytics.AnalyticsTracker;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.reader.GetFullReaderContentHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class CoverPreviewDialogFragment_MembersInjector {
  // Assigns the downloadPolicy field, which setupCover asks whether a download is allowed.
  public static void injectNetworkState(CoverPreviewDialogFragment coverPreviewDialogFragment,
      AnalyticsTracker downloadPolicy) {
    coverPreviewDialogFragment.downloadPolicy = downloadPolicy;
  }

  // Assigns the helper that fetchFullContent uses to load the full reader content.
  public static void injectFullReaderContentHelper(
      CoverPreviewDialogFragment coverPreviewDialogFragment,
      GetFullReaderContentHelper fullReaderContentHelper) {
    coverPreviewDialogFragment.fullReaderContentHelper = fullReaderContentHelper;
  }

  public static void injectPelmezaClient(CoverPreviewDialogFragment coverPreviewDialogFragment,
      PelmezaClient pelmezaClient) {
    coverPreviewDialogFragment.pelmezaClient = pelmezaClient;
  }

  public static void injectConfigStore(CoverPreviewDialogFragment coverPreviewDialogFragment,
      PreferenceStore configStore) {
    coverPreviewDialogFragment.configStore = configStore;
  }
}
