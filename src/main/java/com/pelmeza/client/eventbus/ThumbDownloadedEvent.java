/*
 * Wraps a DownloadInfo in a final public field for subscribers.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.DownloadInfo;

public class ThumbDownloadedEvent {
  public final DownloadInfo mDownloadInfo;
  public ThumbDownloadedEvent(DownloadInfo downloadInfo) {
    this.mDownloadInfo = downloadInfo;
  }
}
