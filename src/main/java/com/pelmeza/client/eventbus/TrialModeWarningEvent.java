/*
 * Carries a URL, an integer type, a download check result and an upgrade flag, with an optional
 * parameters string. All fields are public and mutable.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.DownloadRequirementsManager;

public class TrialModeWarningEvent {
  public int type;
  public String url;
  public DownloadRequirementsManager.DownloadCheckResult status;
  public boolean allowUpgrade;
  public String parameters;

  /**
   * This form leaves parameters null, so subscribers must check it before use.
   */
  public TrialModeWarningEvent(String url_, int type_, DownloadRequirementsManager.DownloadCheckResult status_, boolean allowUpgrade_) {
    this.url = url_;
    this.type = type_;
    this.status = status_;
    this.allowUpgrade = allowUpgrade_;
  }

  /**
   * Also stores parameters; note that the argument order puts parameters second, before type,
   * unlike the other constructor.
   */
  public TrialModeWarningEvent(String url_, String parameters_, int type_, DownloadRequirementsManager.DownloadCheckResult status_, boolean allowUpgrade_) {
    this.url = url_;
    this.parameters = parameters_;
    this.type = type_;
    this.status = status_;
    this.allowUpgrade = allowUpgrade_;
  }
}
