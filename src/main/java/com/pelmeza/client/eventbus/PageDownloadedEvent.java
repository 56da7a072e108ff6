/*
 * Wraps a DownloadInfo in a final public field; the other page and thumb events share this shape.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.DownloadInfo;

public class PageDownloadedEvent {
  public final DownloadInfo mDownloadInfo;
  public PageDownloadedEvent(DownloadInfo downloadInfo) {
    this.mDownloadInfo = downloadInfo;
  }
}
