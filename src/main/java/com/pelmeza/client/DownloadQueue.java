/*
 * Runs a priority-ordered download queue: pending DownloadInfo items are started as asynchronous
 * OkHttp requests, tracked by key in an active map, and written to disk by DownloadCallback before
 * the listener gets the result. A failed attempt goes back into the pending list until the retry
 * limit is reached. Each completion calls processQueue again while the network is connected, so
 * the queue keeps draining itself. All queues share one static semaphore that bounds concurrent
 * disk writes, plus static counters for transfer statistics. initSemaphore must run before any
 * response is written, because the semaphore is null until then.
 */
package com.pelmeza.client;

import com.pelmeza.client.interfaces.ChannelInterface;

import concurrency.CollectionOps;
import concurrency.Sync;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Okio;
import okio.Sink;

public class DownloadQueue {
    /**
     * Shared by every queue instance; onResponse acquires a permit before writing a body to disk.
     */
    private static Semaphore downloadSemaphore;
    private static final AtomicLong finishedCount = new AtomicLong();
    /**
     * Sum of bytes copied by completed body writes across all queues; getAverageSpeed divides it
     * by request time.
     */
    static final AtomicLong totalBytes = new AtomicLong();
    private static final AtomicLong totalElapsedMillis = new AtomicLong();
    private static final AtomicLong totalWriteMillis = new AtomicLong();
    /**
     * Copy-on-write, so the for-each in takeNextPending iterates a snapshot and can remove the
     * chosen item without a ConcurrentModificationException.
     */
    private final List<DownloadInfo> pending;
    /**
     * In-flight downloads keyed by DownloadInfo.getKey(); callbacks look their entry up here, so
     * onFailure reports nothing for entries that removeStale or clear dropped before it ran.
     */
    private final ConcurrentHashMap<String, DownloadInfo> active;
    private final ChannelInterface listener;
    /**
     * Threshold used by takeNextPending; setMinPriority keeps it at 0 or above.
     */
    private int minPriority;
    private final int maxConcurrent;
    private final int maxRetries;
    /**
     * True while processQueue is working through the pending list; read through isBusy.
     */
    private boolean busy;
    private final String name;
    /**
     * Handles one request's outcome on the HTTP client's callback thread. The DownloadInfo it
     * holds only supplies the key; the entry found in the active map decides whether the outcome
     * still counts.
     */
    private class DownloadCallback implements Callback {
        final DownloadInfo download;

        @Override
        public void onFailure(Call call, IOException e) {
            // Removes the entry so this failure is handled once; a null return means removeStale
            // or clear already took it, and the failure is ignored.
            DownloadInfo download = DownloadQueue.fetchActiveChecked(DownloadQueue.this, this.download.getKey());
            if (download != null) {
                long requestElapsedMillis = System.currentTimeMillis() - download.getStartTime();
                DownloadQueue.completeDownload(DownloadQueue.this, DownloadInfo.ResultStatus.FAILED, download);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Looks the entry up without removing it, because the write below still needs it;
            // removal happens just before each completeDownload call.
            DownloadInfo download = DownloadQueue.fetchActive(DownloadQueue.this, this.download.getKey());
            ResponseBody body = response.body();
            // Each of these counts as a failed attempt: the entry is gone, there is no target
            // path, or the status is outside 200..299.
            if (download == null || download.localPath == null || !response.isSuccessful()) {
                if (body != null) {
                    body.close();
                }
                // Removes the entry before completion, so active.size() already leaves it out when
                // handleResult calls processQueue.
                DownloadQueue.fetchActiveChecked(DownloadQueue.this, this.download.getKey());
                if (download != null) {
                    DownloadQueue.completeDownload(DownloadQueue.this, DownloadInfo.ResultStatus.FAILED, download);
                }
                return;
            }
            try {
                // Blocks until a write permit is free, which caps simultaneous disk writes across
                // all queues; an interrupt while waiting counts as a failed attempt.
                DownloadQueue.getDownloadSemaphore().acquire();
            } catch (InterruptedException e) {
                e.getMessage();
                DownloadQueue.fetchActiveChecked(DownloadQueue.this, this.download.getKey());
                DownloadQueue.completeDownload(DownloadQueue.this, DownloadInfo.ResultStatus.FAILED, download);
                return;
            }
            long responseFirstByteTimeMillis = System.currentTimeMillis();
            Sink sink = null;
            File tempFile;
            try {
                // Writes to a sibling file with a _temp suffix first, so the final path only
                // appears after the whole body has been copied; processQueue's file.exists check
                // relies on that.
                tempFile = new File(download.localPath + "_temp");
                sink = Okio.buffer(Okio.sink(tempFile));
                if (body != null) {
                    // readAll copies the whole body into the buffered sink and returns the byte
                    // count; for example, a 2,097,152-byte body adds 2,097,152 to totalBytes.
                    totalBytes.addAndGet(body.source().readAll(sink));
                }
            } catch (Exception e) {
                if (body != null) {
                    body.close();
                }
                if (sink != null) {
                    sink.close();
                }
                e.getMessage();
                // The permit is released on this path too, so a failed write doesn't shrink the
                // pool.
                DownloadQueue.getDownloadSemaphore().release();
                DownloadQueue.fetchActiveChecked(DownloadQueue.this, this.download.getKey());
                DownloadQueue.completeDownload(DownloadQueue.this, DownloadInfo.ResultStatus.FAILED, download);
                return;
            }
            if (body != null) {
                body.close();
            }
            // Closing flushes the buffered sink, so the rename has to come after it.
            sink.close();
            // Moves the finished temp file onto localPath; the result sent below is DONE whether
            // or not the rename succeeds.
            if (!tempFile.renameTo(new File(download.localPath))) {
                tempFile.getAbsolutePath();
            }
            // Measured from permit acquisition to the rename, so it covers copying and renaming
            // but not the wait for a permit.
            long writeElapsedMillis = System.currentTimeMillis() - responseFirstByteTimeMillis;
            DownloadQueue.getDownloadSemaphore().release();
            DownloadQueue.fetchActiveChecked(DownloadQueue.this, this.download.getKey());
            // Only this path calls recordTransfer, so the average figures cover successful
            // downloads only.
            DownloadQueue.completeDownload(DownloadQueue.this, DownloadInfo.ResultStatus.DONE, download);
            long requestElapsedMillis = System.currentTimeMillis() - download.getStartTime();
            recordTransfer(requestElapsedMillis, writeElapsedMillis);
        }

        private DownloadCallback(DownloadInfo download) {
            this.download = download;
        }
    }

    /**
     * Starts with three allowed attempts per item and no priority threshold; the shared semaphore
     * is not created here.
     */
    DownloadQueue(ChannelInterface listener, String name, int maxConcurrent) {
        this.name = name;
        this.listener = listener;
        this.pending = new CopyOnWriteArrayList();
        this.active = new ConcurrentHashMap();
        this.maxConcurrent = maxConcurrent;
        setBusy(false);
        this.maxRetries = 3;
        this.minPriority = 0;
    }

    /**
     * Keyed by getKey(), so a second item with the same key replaces the first in the active map.
     */
    private synchronized void putActive(DownloadInfo d) {
        CollectionOps.put(Sync.INSTANCE, this.active, d.getKey(), d);
    }

    /**
     * Bytes per second over whole seconds of accumulated request time. For example, 5,000,000
     * bytes over 2,500 ms truncates to 2 s and gives 2,500,000. Returns 0 until at least one
     * download has finished and 1,000 ms have accumulated.
     */
    public static long getAverageSpeed() {
        long elapsedSeconds = totalElapsedMillis.get() / 1000;
        if (finishedCount.get() != 0 && elapsedSeconds != 0) {
            return totalBytes.get() / elapsedSeconds;
        }
        return 0;
    }

    /**
     * Mean request duration in milliseconds per finished download, measured from markStarted to
     * completion; 0 before the first one.
     */
    public static long getAverageElapsed() {
        if (finishedCount.get() != 0) {
            return totalElapsedMillis.get() / finishedCount.get();
        }
        return 0;
    }

    /**
     * Mean milliseconds per finished download spent holding the write permit while copying and
     * renaming.
     */
    public static long getAverageWriteTime() {
        if (finishedCount.get() != 0) {
            return totalWriteMillis.get() / finishedCount.get();
        }
        return 0;
    }

    /**
     * Called on every failed attempt to remove a partly written file. It does nothing when no
     * storage path is selected or the item has no folder, and it passes the name through
     * AppUtils.stripImageExtension before building the path.
     */
    private void deleteDownloadedFile(DownloadInfo download) {
        String internalPath = PelmezaClient.getInstance().getReaderSession().getSelectedPath();
        if (internalPath == null || download == null || download.folder == null) {
            return;
        }
        String dirPath = internalPath + File.separator + download.folder;
        String fullPath = dirPath + File.separator + AppUtils.stripImageExtension(download.fileName);
        File file = new File(fullPath);
        if (file.exists() && !file.delete()) {
            file.getAbsolutePath();
        }
    }

    /**
     * Returns the first pending item, in list order, whose priority is at least minPriority, and
     * otherwise the head of the list. For example, priorities [0, 2, 1] with minPriority 1 take
     * the 2; with minPriority 3 none qualify, so the 0 at the head is taken. Returns null only
     * when the list is empty.
     */
    private synchronized DownloadInfo takeNextPending(int minPriority) {
        if (this.pending.isEmpty()) {
            return null;
        }
        DownloadInfo selected = null;
        for (DownloadInfo d : this.pending) {
            if (d.priority >= minPriority) {
                CollectionOps.removeFromList(Sync.INSTANCE, this.pending, d);
                selected = d;
                break;
            }
        }
        // Nothing meets the minimum priority: fall back to the head of the queue
        if (selected == null) {
            selected = CollectionOps.getAt(Sync.INSTANCE, this.pending, 0);
            CollectionOps.removeFromList(Sync.INSTANCE, this.pending, selected);
        }
        return selected;
    }

    /**
     * A failed attempt deletes any partial file and increments retryCount. Once the count reaches
     * maxRetries (3), the listener gets FAILED; otherwise the item goes to the back of pending. If
     * retryCount starts at 0, failures one and two are retried and the third is reported. Any
     * other result goes straight to the listener.
     */
    private synchronized void handleResult(DownloadInfo.ResultStatus result, DownloadInfo download) {
        if (result == DownloadInfo.ResultStatus.FAILED) {
            deleteDownloadedFile(download);
            download.retryCount++;
            if (download.retryCount >= this.maxRetries) {
                this.listener.onDownloadDone(this.name, download, result);
            } else {
                CollectionOps.add(Sync.INSTANCE, this.pending, download);
            }
        } else {
            this.listener.onDownloadDone(this.name, download, result);
        }
        // The queue restarts only while connected; otherwise requeued items wait for the next
        // processQueue call.
        if (PelmezaClient.getInstance().isNetworkConnected()) {
            processQueue();
        }
    }

    /**
     * markStarted stamps the start time before the entry appears in active, so removeStale
     * measures this attempt's age. The call is enqueued asynchronously, so this returns before any
     * response arrives.
     */
    private void startRequest(DownloadInfo d) {
        d.markStarted();
        putActive(d);
        Request request = new Request.Builder().url(d.url).build();
        PelmezaClient.getInstance().getApiProvider().getClient().newCall(request).enqueue(new DownloadCallback(d));
    }

    /**
     * These static bridges let DownloadCallback reach the synchronized instance methods of its
     * enclosing queue.
     */
    static void completeDownload(DownloadQueue queue, DownloadInfo.ResultStatus result, DownloadInfo download) {
        queue.handleResult(result, download);
    }

    private synchronized DownloadInfo getActive(String fileId) {
        return this.active.get(fileId);
    }

    static DownloadInfo fetchActive(DownloadQueue queue, String fileId) {
        return queue.getActive(fileId);
    }

    /**
     * Removes the entry for key and returns it, or null when none exists; callers use the null to
     * tell whether the download is still theirs to finish.
     */
    private synchronized DownloadInfo findActive(String key) {
        return this.active.remove(key);
    }

    static DownloadInfo fetchActiveChecked(DownloadQueue queue, String key) {
        return queue.findActive(key);
    }

    static Semaphore getDownloadSemaphore() {
        return downloadSemaphore;
    }

    /**
     * Adds one successful download's request and write times to the shared totals and counts it as
     * finished.
     */
    static void recordTransfer(long requestElapsedMillis, long writeElapsedMillis) {
        long elapsed = totalElapsedMillis.addAndGet(requestElapsedMillis);
        long writeTotal = totalWriteMillis.addAndGet(writeElapsedMillis);
        long count = finishedCount.incrementAndGet();
        if (count % 20 == 0) {
            long totalAvgMillis = elapsed / count;
            long writeAvgMillis = writeTotal / count;
        }
    }

    /**
     * Must run before the first successful response, since onResponse acquires this semaphore;
     * fairness makes waiting writers get permits in arrival order.
     */
    static void initSemaphore(int i) {
        downloadSemaphore = new Semaphore(i, true);
    }

    private synchronized void setBusy(boolean isBusy) {
        this.busy = isBusy;
    }

    /**
     * Appends the new item at the back; order matters because takeNextPending scans from front to
     * back.
     */
    synchronized void enqueue(String fileId, String path, String filename, int priority) {
        CollectionOps.add(Sync.INSTANCE, this.pending, new DownloadInfo(path, filename, fileId, priority));
    }

    /**
     * Drops queued items and in-flight tracking; callbacks for requests already sent then find no
     * active entry, so onFailure reports nothing for them.
     */
    synchronized void clear() {
        CollectionOps.clearList(Sync.INSTANCE, this.pending);
        CollectionOps.clearMap(Sync.INSTANCE, this.active);
    }

    /**
     * Moves requests started more than 30,000 ms (30 s) ago back to pending and restarts the queue
     * if any moved. A late callback for a moved request finds no active entry, so onFailure
     * ignores it.
     */
    synchronized void removeStale() {
        if (this.active.isEmpty()) {
            return;
        }
        boolean movedAny = false;
        Iterator<Map.Entry<String, DownloadInfo>> it = this.active.entrySet().iterator();
        while (it.hasNext()) {
            DownloadInfo d = it.next().getValue();
            if (System.currentTimeMillis() - d.getStartTime() > 30000) {
                it.remove();
                this.pending.add(d);
                movedAny = true;
            }
        }
        if (movedAny) {
            processQueue();
        }
    }

    synchronized boolean isBusy() {
        return this.busy;
    }

    /**
     * Starts pending downloads until one request has been sent, and recurses to fill the remaining
     * slots up to maxConcurrent.
     */
    public void processQueue() {
        PelmezaClient pelmeza = PelmezaClient.getInstance();
        synchronized (this) {
            // Nothing starts on a metered network unless cellular data is allowed, and nothing
            // starts while active holds more than maxConcurrent entries.
            if (pelmeza.isMeteredNetwork() && !pelmeza.isCellularDataAllowed()) {
                return;
            } else if (this.active.size() > this.maxConcurrent) {
                return;
            } else {
                setBusy(true);
            }
        }
        boolean finished = false;
        // Each pass takes one item under the lock. An empty pending list ends the call and a
        // missing storage path returns. Items without a file name are dropped, and files already
        // on disk are reported as FILE_EXISTED before the loop moves on.
        while (!finished) {
            synchronized (this) {
                if (this.pending.isEmpty()) {
                    setBusy(false);
                    return;
                }
                String basePath = PelmezaClient.getInstance().getReaderSession().getSelectedPath();
                if (basePath == null) {
                    return;
                }
                DownloadInfo download = takeNextPending(this.minPriority);
                if (download == null || download.fileName == null) {
                } else {
                    String dir = basePath + File.separator + download.folder;
                    String filePath = dir + File.separator + download.fileName;
                    File file = new File(filePath);
                    if (file.exists()) {
                        this.listener.onDownloadDone(this.name, download, DownloadInfo.ResultStatus.FILE_EXISTED);
                    } else {
                        // Creates the target folder first, so the later temp-file write has a
                        // parent directory.
                        new File(dir).mkdirs();
                        String oldHash = download.fileId;
                        download.setLocalPath(filePath);
                        download.setRemoteId(oldHash);
                        startRequest(download);
                        // The recursive call runs under the same reentrant lock and starts one
                        // more request per level. For example, with maxConcurrent 3 and nothing
                        // active, successive levels start requests until active reaches 3.
                        if (this.active.size() < this.maxConcurrent) {
                            processQueue();
                        }
                        finished = true;
                    }
                }
            }
        }
        setBusy(false);
    }

    /**
     * Negative values are clamped, so -5 becomes 0.
     */
    synchronized void setMinPriority(int priority) {
        this.minPriority = Math.max(priority, 0);
    }
}
