package com.pelmeza.client.interfaces;

import com.pelmeza.client.DownloadInfo;

/**
 * Told by a download channel (DownloadQueue) when one of its downloads ended.
 */
public interface ChannelInterface {

    void onDownloadDone(String channelId, DownloadInfo download, DownloadInfo.ResultStatus result);
}
