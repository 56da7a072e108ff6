/*
 * Flags four collections separately; each boolean stays false unless the sender sets it.
 */
package com.pelmeza.client.eventbus;

public class CloudUpdatedEvent {
  public boolean blacklist;
  public boolean recentlyRead;
  public boolean favourite;
  public boolean bookmark;
}
