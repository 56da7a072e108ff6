/*
 * Carries an integer change type and the affected Bookmark as final public fields for event-bus
 * subscribers.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.data.Bookmark;

public class BookmarkUpdatedEvent {
  public final int type;
  public final Bookmark bookmark;
  public BookmarkUpdatedEvent(int type, Bookmark bookmark) {
    this.type = type;
    this.bookmark = bookmark;
  }
}
