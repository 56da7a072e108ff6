/*
 * Wraps a DownloadInfo in a final public field for subscribers.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.DownloadInfo;

public class ThumbFailureEvent {
  public final DownloadInfo mDownloadInfo;
  public ThumbFailureEvent(DownloadInfo downloadInfo) {
    this.mDownloadInfo = downloadInfo;
  }
}
