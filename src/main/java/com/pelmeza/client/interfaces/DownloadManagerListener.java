package com.pelmeza.client.interfaces;

import com.pelmeza.client.DownloadInfo;

/**
 * Registered with DownloadManager.addChannel; told (on the main thread) when a download of its channel ended.
 */
public interface DownloadManagerListener {

    void onDownloadFinished(String channelId, DownloadInfo download, DownloadInfo.ResultStatus resultStatus);
}
