/*
 * Pairs a publication id with a hidden flag; the flag is package-private and readable only inside
 * this package.
 */
package com.pelmeza.client.eventbus;

public class HideEvent {
  public final String publicationId;
  final boolean hidden;

  public HideEvent(String publicationId, boolean hiddenIn) {
    this.publicationId = publicationId;
    this.hidden = hiddenIn;
  }
}
