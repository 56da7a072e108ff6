/*
 * Wraps a DownloadInfo in a final public field for subscribers.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.DownloadInfo;

public class PageFailureEvent {
  public final DownloadInfo mDownloadInfo;
  public PageFailureEvent(DownloadInfo downloadInfo) {
    this.mDownloadInfo = downloadInfo;
  }
}
