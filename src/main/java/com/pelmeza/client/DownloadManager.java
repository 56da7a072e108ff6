package com.pelmeza.client;

import android.os.Handler;
import android.os.Looper;

import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.interfaces.ChannelInterface;
import com.pelmeza.client.interfaces.DownloadManagerListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the files of issues (page images, thumbnails, articles) through named channels: each channel is a
 * {@link DownloadQueue} with its own listener and number of concurrent downloads. Results are delivered to the
 * channel's listener on the main thread.
 */
public class DownloadManager implements ChannelInterface {
    /** How many downloaded bodies may be written to disk at the same time, over all channels. */
    private static final int MAX_CONCURRENT_WRITES = 4;

    private final PelmezaClient client;
    private final Map<String, DownloadQueue> channels = new ConcurrentHashMap<>();
    private final Map<String, DownloadManagerListener> listeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(PelmezaClient client, DatabaseHelper databaseHelper) {
        this.client = client;
        DownloadQueue.initSemaphore(MAX_CONCURRENT_WRITES);
    }

    /**
     * Opens channel {@code channelId} (or takes it over if it exists): its results go to {@code listener};
     * at most {@code maxConcurrent} of its files download at the same time.
     */
    public synchronized void addChannel(String channelId, DownloadManagerListener listener, int maxConcurrent) {
        listeners.put(channelId, listener);
        if (!channels.containsKey(channelId)) {
            channels.put(channelId, new DownloadQueue(this, channelId, maxConcurrent));
        }
    }

    /** Drops the pending and running downloads of the channel. */
    public void cancelChannel(String channelId) {
        DownloadQueue queue = channels.get(channelId);
        if (queue != null) {
            queue.clear();
        }
    }

    public synchronized void removeChannel(String channelId) {
        DownloadQueue queue = channels.remove(channelId);
        if (queue != null) {
            queue.clear();
        }
        listeners.remove(channelId);
    }

    /**
     * Queues {@code url} on the channel, to be stored as {@code fileName} in the folder of issue {@code issueId};
     * {@code index} is the file's position in the issue.
     */
    public void addDownload(String channelId, String url, String issueId, String fileName, int index) {
        DownloadQueue queue = channels.get(channelId);
        if (queue != null) {
            queue.enqueue(issueId, url, fileName, index);
        }
    }

    /** Starts downloading what is queued on the channel, first putting back downloads that stalled. */
    public void startChannel(String channelId) {
        DownloadQueue queue = channels.get(channelId);
        if (queue == null || !client.isNetworkConnected()) {
            return;
        }
        queue.removeStale();
        if (!queue.isBusy()) {
            queue.processQueue();
        }
    }

    /** Downloads the files from position {@code index} onwards first. */
    public void prioritize(String channelId, int index) {
        DownloadQueue queue = channels.get(channelId);
        if (queue != null) {
            queue.setMinPriority(index);
        }
    }

    /** Drops every channel's downloads, e.g. when the storage location changed. */
    public void reset() {
        for (DownloadQueue queue : channels.values()) {
            queue.clear();
        }
    }

    @Override
    public void onDownloadDone(final String channelId, final DownloadInfo download, final DownloadInfo.ResultStatus result) {
        final DownloadManagerListener listener = listeners.get(channelId);
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> listener.onDownloadFinished(channelId, download, result));
    }
}
