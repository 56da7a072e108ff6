/*
 * Carries an integer update type and, optionally, the affected Issue, both final.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.data.Issue;

public class IssueUpdatedEvent {
  public final int type;
  public final Issue issue;

  /**
   * This form leaves issue null, so subscribers must not assume an Issue is present.
   */
  public IssueUpdatedEvent(int type) {
    this.type = type;
    this.issue = null;
  }

  public IssueUpdatedEvent(int type, Issue issue) {
    this.type = type;
    this.issue = issue;
  }
}
