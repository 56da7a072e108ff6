/*
 * Pairs an issue id with an integer progress value; no range is enforced on progress.
 */
package com.pelmeza.client.eventbus;

public class UpdateProgressbarEvent {

  public final String mIssueId;
  public final int mProgress;
  public UpdateProgressbarEvent(String issueId, int progress) {
    this.mIssueId = issueId;
    this.mProgress = progress;
  }
}
