/*
 * Static setter storing the injected SettingsService, which closeWebPage uses for pages opened
 * with the account extra.
 */
package com.pelmeza.client.activity;

import com.pelmeza.client.services.SettingsService;

public abstract class WebViewActivityFieldInjector {
  public static void setSettingsService(WebViewActivity webViewActivity,
      SettingsService settingsService) {
    webViewActivity.settingsService = settingsService;
  }
}
