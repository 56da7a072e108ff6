package com.pelmeza.client;

import java.io.File;

/**
 * One file to download for an issue: where it comes from ({@link #url}), the issue folder it is stored in
 * ({@link #folder}), its file name, and its position in the issue ({@link #index}, also its priority:
 * the queue downloads the files from the page being read onwards first).
 */
public class DownloadInfo {

    public enum ResultStatus {DONE, FAILED, FILE_EXISTED}

    public final String url;
    public final String fileName;
    public final String fileId;
    public final String folder;
    public final int index;
    public final int priority;
    public int retryCount;
    public String localPath;
    private String remoteId;
    private long startTime;

    DownloadInfo(String url, String fileName, String fileId, int priority) {
        this.url = url;
        this.fileName = fileName;
        this.fileId = fileId;
        this.folder = fileId;
        this.index = priority;
        this.priority = priority;
    }

    /** Identifies the download among those of its queue: the issue folder and the file name. */
    public String getKey() {
        return folder + File.separator + fileName;
    }

    public String getName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    long getStartTime() {
        return startTime;
    }

    void markStarted() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "DownloadInfo{" + getKey() + ", index=" + index + ", retries=" + retryCount + "}";
    }
}
