/*
 * Runs as a WorkManager background job that works through the issue download queue stored in the
 * database, one issue at a time. It stops when the queue is empty, the same issue comes up twice
 * in a row, storage runs low, or the work is stopped. For each issue it loads reader content with
 * a blocking call and turns it into a list of page, content-list and ad image downloads. Images
 * not already on disk are fetched with OkHttp asynchronous calls, bounded by a semaphore. Each
 * response is written to a temp file and renamed into place, and notifyPageDownloaded then updates
 * the issue's page progress; afterwards, unless stopped, the content layout's articles are handed
 * to the DownloadManager on a separate channel.
 */
package com.pelmeza.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.interfaces.DownloadManagerListener;
import com.pelmeza.client.parseddata.AdEntry;
import com.pelmeza.client.parseddata.ReaderContent;
import com.pelmeza.client.parseddata.ReaderContentAds;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.FullReaderContent;
import com.pelmeza.client.reader.FullReaderContentMapper;
import com.pelmeza.client.reader.GetFullReaderContentHelper;
import com.pelmeza.client.reader.ReaderContentSnapshot;
import com.pelmeza.client.utils.PerformanceUtils;
import com.pelmeza.di.api.HttpClientProvider;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.Okio;
import okio.Sink;

/**
 * Also registered as the DownloadManager listener for the article channel, though its finish
 * callback does nothing.
 */
public class DownloadIssuesWorker extends Worker implements DownloadManagerListener {
    private static final helpers.TimberLogger logger = logging.LogFactory.forTag("DownloadIssuesWorker");
    /**
     * Threshold for log(): a call prints only when its level's ordinal is at most this one's.
     */
    private static final LogVLevel logLevel = LogVLevel.Disable;
    private final HttpClientProvider httpClient;
    private final DownloadManager downloadManager;
    private final DatabaseHelper databaseHelper;
    private final PelmezaClient pelmezaClient;
    private final GetFullReaderContentHelper fullReaderContentHelper;
    private final preferences.PreferenceStore settings;
    private final StatisticsManager statisticsManager;

    /**
     * Takes its collaborators as constructor arguments besides Context and WorkerParameters, so
     * WorkManager's default reflective factory cannot build it and a custom WorkerFactory has to
     * pass them in.
     */
    public DownloadIssuesWorker(
            Context context,
            WorkerParameters workerParams,
            HttpClientProvider httpClient,
            DownloadManager downloadManager,
            DatabaseHelper databaseHelper,
            PelmezaClient pelmezaClient,
            GetFullReaderContentHelper fullReaderContentHelper,
            preferences.PreferenceStore settings,
            StatisticsManager statisticsManager) {
        super(context, workerParams);
        this.httpClient = httpClient;
        this.downloadManager = downloadManager;
        this.databaseHelper = databaseHelper;
        this.pelmezaClient = pelmezaClient;
        this.fullReaderContentHelper = fullReaderContentHelper;
        this.settings = settings;
        this.statisticsManager = statisticsManager;
    }

    /**
     * Called on the OkHttp callback thread for each finished page request. The body is saved only
     * for a successful status while the worker still runs. Transfer timing is recorded only if the
     * save worked: the time since enqueueRequest and the time since the write began.
     * notifyPageDownloaded runs in every case.
     */
    private void onDownloadResponse(PelmezaClient pelmezaClient, PageDownload pageInfo, Issue issue,
                                    File file, okhttp3.Response response) {
        if (response.isSuccessful() && !isStopped()) {
            if (writeResponseToFile(response.body(), file, pageInfo)) {
                final long now = System.currentTimeMillis();
                DownloadQueue.recordTransfer(now - pageInfo.startTime, now - pageInfo.lastUpdateTime);
            }
        }
        notifyPageDownloaded(pelmezaClient, issue, pageInfo);
    }

    private void log(LogVLevel onLevel, String message) {
        // With Disable (ordinal 0), a Minimal call (ordinal 1) returns here, so every message in
        // this class is dropped.
        if (onLevel.ordinal() > logLevel.ordinal()) {
            return;
        }
        logger.verbose(message);
    }

    /**
     * Streams the body into a temp file beside the target and renames it only after the whole body
     * is copied, so the final path never holds a partial image. That matters because
     * downloadIssueImages skips any page whose file already exists. Returns false, with the temp
     * file deleted, when creation, copying or renaming fails.
     */
    private boolean writeResponseToFile(okhttp3.ResponseBody body, File file, PageDownload pageInfo) {
        // Marks when writing began; onDownloadResponse subtracts it to get the write duration.
        pageInfo.lastUpdateTime = System.currentTimeMillis();

        File tempFile;

        try {
            // Created in the target's own directory so renameTo stays within one filesystem; a
            // null suffix gives the default ".tmp".
            tempFile = File.createTempFile(file.getName(), null, file.getParentFile());
        } catch (IOException e) {
            logger.error("Failed to create temp file");
            logger.exception(e);
            return false;
        }

        boolean okToRename = false;
        Sink sink = null;

        try {
            sink = Okio.buffer(Okio.sink(tempFile));

            // The byte count from readAll feeds the shared total; a null body still leaves an
            // empty temp file that gets renamed into place.
            if (body != null) {
                DownloadQueue.totalBytes.addAndGet(body.source().readAll(sink));
            }

            okToRename = true;
        } catch (Exception e) {
            logger.info("Unable to write file: %s", e.getMessage());
        }

        // Body and sink are closed whether or not the copy succeeded; closing the buffered sink is
        // what flushes its remaining bytes to the temp file.
        if (body != null) {
            body.close();
        }

        if (sink != null) {
            try {
                sink.close();
            } catch (IOException e) {
                // ignore
            }
        }

        // Short-circuit: renameTo is attempted only after a complete copy.
        if (!okToRename || !tempFile.renameTo(file)) {
            logger.error("Unable to write or rename file " + tempFile.getAbsolutePath() + " to " + file);

            if (!tempFile.delete()) {
                logger.warn("Unable to delete %s", tempFile.getAbsolutePath());
            }

            return false;
        }

        return okToRename;
    }

    /**
     * Cuts everything after the last '?' for log lines, e.g. "h/p1.jpg?sig=x" becomes
     * "h/p1.jpg?..."; a URL without '?' is returned as is.
     */
    private String truncateQuery(String url) {
        int i = url.lastIndexOf('?');
        return i > -1 ? url.subSequence(0, i) + "?..." : url;
    }

    /**
     * Waits up to two seconds for n permits, and an interrupt counts as not acquired. Callers loop
     * around this short timeout so they can recheck isStopped and the failure flag.
     */
    private boolean tryAcquirePermits(Semaphore sema, int n) {
        try {
            return sema.tryAcquire(n, 2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
            return false;
        }
    }

    /**
     * Progress moves only for entries flagged isAd, which buildDownloadList sets on the per-page
     * entries from the reader content list. Their 1-based page number goes to
     * issue.downloadedPagesUpdated, and when that returns true the issue row is saved and the
     * client is told. Runs on both the worker thread and OkHttp threads.
     */
    private void notifyPageDownloaded(PelmezaClient pelmezaClient, Issue issue, PageDownload pageInfo) {
        boolean shouldBroadcast = true;

        if (!pelmezaClient.isIssueQueued(issue.mIssueId)) {
            // Don't broadcast page downloads if the issue has been removed from the download queue.
            shouldBroadcast = false;
            log(LogVLevel.Minimal, "skipping broadcast; issue removed from queue");
        }

        if (shouldBroadcast && pageInfo.isAd && issue.downloadedPagesUpdated(pageInfo.pageIndex + 1)) {
            databaseHelper.updateDownloaded(issue);
            pelmezaClient.markDownloadRequested(issue);
        }
    }

    /**
     * Static route used by the anonymous callback in downloadIssueImages.
     */
    static void handleDownloadResponse(DownloadIssuesWorker downloadIssuesWorker, PelmezaClient pelmezaClient, PageDownload pageInfo, Issue issue, File file, okhttp3.Response response) {
        downloadIssuesWorker.onDownloadResponse(pelmezaClient, pageInfo, issue, file, response);
    }

    static helpers.TimberLogger getLogger() {
        return logger;
    }

    /**
     * Check that download constraints are met.
     *
     * @param pelmezaClient used to get the download requirements
     * @param issue        The issue we are downloading
     * @return true if the download is not allowed, false if it may proceed
     */
    private boolean checkRequirements(PelmezaClient pelmezaClient, Issue issue) {
        DownloadRequirementsManager.DownloadCheckResult subscriptionDownloadCheckResult =
                pelmezaClient.getDownloadRequirements()
                        .checkSubscriptionAccess(getApplicationContext(), issue.mPublicationType);

        if (!subscriptionDownloadCheckResult.result) {
            // Inform user why the download is not allowed.
            // (on the main thread: a toast needs a looper, which the worker's thread has not)
            pelmezaClient.postToMain(() -> Toast.makeText(getApplicationContext(), subscriptionDownloadCheckResult.message, Toast.LENGTH_SHORT)
                    .show());
            pelmezaClient.startIssueTasks(issue, true);
            return true;
        }

        return false;
    }

    /**
     * Returns true when storage is short. The queue is then cleared, each issue in the list doWork
     * fetched is marked complete, and doWork ends its loop.
     */
    private boolean ensureStorageSpace(PelmezaClient pelmezaClient,
                                       DownloadRequirementsManager downloadRequirements,
                                       LinkedList<Issue> downloadQueue) {
        // If we are low on storage space, clear the queued downloads
        boolean fixStorageSpace = !downloadRequirements.checkStorageSpace(pelmezaClient.getAppContext());
        if (fixStorageSpace) {
            logger.info("Not enough storage space. Clearing downloads.");
            pelmezaClient.clearDownloadQueue2();
            for (Issue issue : downloadQueue) {
                pelmezaClient.markDownloadComplete(issue);
            }
        }
        return fixStorageSpace;
    }

    /**
     * Inserts an ad entry at the rounded position, clamped to the list end. It returns the
     * position advanced by one more slot for the inserted element, so later insertions keep the
     * same spacing. Ad entries use page index 0 and isAd false, so they never move page progress.
     */
    private float addAdEntry(float previousPos, float increment, String url, String file, List<PageDownload> pages) {
        float pos = previousPos + increment;
        pages.add(Math.min(Math.round(pos), pages.size()),
                new PageDownload(url, file, 0, false));
        pos++;
        return pos;
    }

    /**
     * Returns FAILED for a null list or no storage path, and STOPPED if isStopped is true at the
     * end. It returns SUCCESS only when every in-flight request finished within the wait and
     * nothing set the failure flag. The list is consumed from its head.
     */
    private IssueDownloadResult downloadIssueImages(PelmezaClient pelmezaClient, Issue issue, ArrayList<PageDownload> downloadList) {
        if (downloadList == null) {
            return IssueDownloadResult.FAILED;
        }

        final String dlDir = pelmezaClient.getReaderSession().getSelectedPath();

        if (dlDir == null) {
            logger.error("No storage area selected");
            return IssueDownloadResult.FAILED;
        }

        final String outDir = dlDir + File.separator + issue.mIssueId;

        // mkdirs returns false both when the directory exists and when it cannot be made, so this
        // is only logged; a missing directory later makes temp file creation fail.
        if (!new File(outDir).mkdirs()) {
            log(LogVLevel.Max, "Dir already exists or cannot be created: " + outDir);
        }

        final int nConnections = PerformanceUtils.getRecommendedThreadCount();
        // At most nConnections requests are in flight: each takes a permit here and its callback
        // returns it in a finally block.
        final Semaphore sema = new Semaphore(nConnections);

        final AtomicBoolean failed = new AtomicBoolean(false);

        while (!downloadList.isEmpty()) {

            final PageDownload download = downloadList.remove(0);

            final String url = download.url;
            final String shortUrl = DownloadIssuesWorker.this.truncateQuery(url);
            final String filePath = outDir + File.separator + download.fileName;

            // An empty URL fails the whole issue, since the check below then breaks out of the
            // loop.
            if (TextUtils.isEmpty(url)) {
                failed.set(true);
            }

            if (isStopped() || failed.get()) {
                break;
            }

            final File file = new File(filePath);

            // A file already at its final path counts as downloaded, so an interrupted issue
            // resumes without refetching those pages.
            if (!file.exists()) {
                final boolean acquired = tryAcquirePermits(sema, 1);

                // No permit within two seconds: the entry goes back to the head to keep its order,
                // and the stop and failure checks run again before retrying.
                if (!acquired) {
                    downloadList.add(0, download);
                    continue;
                }

                log(LogVLevel.Standard, shortUrl + " will be saved to " + filePath);

                enqueueRequest(pelmezaClient, download, url, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, final IOException e) {
                        try {
                            getLogger().warn(shortUrl + " failed: " + e.getMessage());
                            failed.set(true);
                        } finally {
                            sema.release();
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, final okhttp3.Response response) {
                        try {
                            // A non-success status is only logged here; onDownloadResponse then
                            // skips the write but still reports the page, and only onFailure sets
                            // the failure flag.
                            if (!response.isSuccessful()) {
                                getLogger().warn(shortUrl + " HTTP status code " + response.code());
                            }

                            handleDownloadResponse(DownloadIssuesWorker.this, pelmezaClient, download, issue, file, response);
                        } finally {
                            sema.release();
                        }
                    }
                });

            } else {
                log(LogVLevel.Standard, shortUrl + " already exists at " + filePath);
                notifyPageDownloaded(pelmezaClient, issue, download);
            }
        }

        // Holding all nConnections permits at once means no request is still in flight. The wait
        // gives up after 120 seconds, or as soon as the worker stops or a request fails.
        final long deadline = SystemClock.elapsedRealtime() + 120000L;
        boolean acquired = false;

        // Wait until all requests are done
        while (deadline > SystemClock.elapsedRealtime() && !acquired && !isStopped() && !failed.get()) {
            acquired = tryAcquirePermits(sema, nConnections);
        }

        if (acquired) {
            // Permits go back so the semaphore is left full.
            sema.release(nConnections);
        }

        // Stop takes priority; a wait that timed out counts as FAILED even with no failed request.
        IssueDownloadResult result =
                isStopped() ? IssueDownloadResult.STOPPED :
                        (acquired && !failed.get() ? IssueDownloadResult.SUCCESS : IssueDownloadResult.FAILED);

        log(LogVLevel.Standard, issue + ": " + result);

        return result;
    }

    /**
     * Queues on the ArticleChannel each layout article that is not downloaded and has a non-empty
     * URL. The index passed counts every article, skipped ones included, so it matches the
     * article's position in cl.articles.
     */
    private void notifyArticleChannel(ReaderContentSnapshot readerContent, Issue issue) {
        FullReaderContent frc = FullReaderContentMapper.toFullReaderContent(readerContent);
        ContentLayout cl = new ContentLayout(issue, frc);
        final String articleChannelId = "ArticleChannel";
        downloadManager.addChannel(articleChannelId, this, 2);
        int index = 0;
        for (ContentLayout.ArticleInfo2 ai : (java.util.List<ContentLayout.ArticleInfo2>) cl.articles) {
            if (!ai.isDownloaded() && ai.url != null && !ai.url.isEmpty()) {
                downloadManager.addDownload(articleChannelId, ai.url, issue.mIssueId, ai.key, index);
            }
            index++;
        }
        downloadManager.startChannel(articleChannelId);
    }

    /**
     * Records a start timestamp only when no pages are downloaded yet, so a resumed issue keeps
     * its first one. It loads reader content with a blocking call of up to 120 seconds, then
     * builds and runs the image downloads and queues articles unless stopped. On success it stores
     * the elapsed time and removes the issue; a failed issue is not removed here.
     */
    private void downloadIssue(PelmezaClient pelmezaClient, DatabaseHelper databaseHelper, Issue issue) {
        // Record when the download of this issue started
        if (issue.getDownloadedPages() == 0) {
            long now = System.currentTimeMillis();
            databaseHelper.updateDownloadedTimeStamp(issue.mIssueId, now);
        }

        long start = System.currentTimeMillis();
        ReaderContentSnapshot readerContent = fullReaderContentHelper.getBlockingWithTimeout(issue, true,
                Duration.of(120_000, ChronoUnit.MILLIS));
        ArrayList<PageDownload> downloadList = buildDownloadList(pelmezaClient, issue, readerContent);
        IssueDownloadResult res = downloadIssueImages(pelmezaClient, issue, downloadList);
        if (res != IssueDownloadResult.STOPPED) {
            notifyArticleChannel(readerContent, issue);
        }
        if (res == IssueDownloadResult.SUCCESS) {
            pelmezaClient.recordDownloadTime(issue, System.currentTimeMillis() - start);
            pelmezaClient.removeDownload(issue);
        } else if (res == IssueDownloadResult.STOPPED) {
            statisticsManager.updateIssueOnDiskEvent(issue.mIssueId);
        }
    }

    /**
     * Stamps the start time that onDownloadResponse reads, then enqueues asynchronously, so the
     * callback runs on an OkHttp dispatcher thread.
     */
    private void enqueueRequest(PelmezaClient pelmezaClient, PageDownload pageInfo, String url, okhttp3.Callback callback) {
        pageInfo.startTime = System.currentTimeMillis();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
        httpClient.getClient().newCall(request).enqueue(callback);
    }

    /**
     * Returns null when the snapshot, its content or its success flag is missing. For each content
     * entry it adds two downloads: the page image from the issue image URL and page template, and
     * the content-list URL under a composite name flagged isAd. Ads are then spread among them.
     */
    private ArrayList<PageDownload> buildDownloadList(PelmezaClient pelmezaClient, Issue issue, ReaderContentSnapshot readerContentSnapshot) {
        ArrayList<PageDownload> downloadList;

        ReaderContent readerContent = readerContentSnapshot != null ? readerContentSnapshot.content : null;

        final List<String> contentUrls =
                readerContent != null && readerContent.success ? readerContent.content : null;

        if (contentUrls == null) {
            return null;
        }

        downloadList = new ArrayList<>();
        // Filled from getPageImageHeight; it becomes the first number in each composite file name.
        int pageWidth2 = pelmezaClient.getPageImageHeight();
        String extension = settings.isWebpEnabled() ? "%04d-%04d.webp" : "%04d-%04d.jpg";

        extension = AppUtils.stripImageExtension(extension);

        Locale locale = Locale.US;
        final String imgUrl = AppUtils.withTrailingSeparator(issue.mImageURL);
        final String pageUrlFormat = pelmezaClient.getPageImageTemplate();
        final int nPages = contentUrls.size();
        for (int i = 0; i < nPages; i++) {
            // Page numbers in names are 1-based: i = 0 formats the template with 1.
            final String fileName = String.format(locale, pageUrlFormat, i + 1);
            final String url = imgUrl + fileName;
            downloadList.add(new PageDownload(url, AppUtils.stripImageExtension(fileName), i, false));
            final String compositeName = String.format(locale, extension, pageWidth2, i + 1);
            final String thumbnailUrl = readerContent.content.get(i);
            downloadList.add(new PageDownload(thumbnailUrl, compositeName, i, true));
        }

        // The snapshot is non-null here, since a null one returned above.
        ReaderContentAds ads = readerContentSnapshot.ads;
        if (ads != null && ads.insertions != null) {
            // Spreads 2k ad entries over 2k+1 even gaps. Example: 3 pages give 6 entries, and one
            // insertion gives an increment of 6/3 = 2. The ad goes at index 2 and its thumbnail at
            // round(3 + 2) = 5, giving page, content, ad, page, content, ad thumbnail, page,
            // content.
            final float increment = (float) downloadList.size() / (ads.insertions.size() * 2 + 1);
            float adPos = 0;
            for (AdEntry ae : ads.insertions) {
                final String fileName = "A_" + ae.creative_id + ae.offset;
                adPos = addAdEntry(adPos, increment, ae.url, fileName, downloadList);
                adPos = addAdEntry(adPos, increment, ae.imageurl, fileName + ".thumb", downloadList);
            }
        }
        return downloadList;
    }

    @Override
    public ListenableWorker.Result doWork() {
        log(LogVLevel.Minimal, "starting");

        final DownloadRequirementsManager downloadRequirements = pelmezaClient.getDownloadRequirements();

        if (!pelmezaClient.getReaderSession().isSelectedValid()) {
            logger.info("no storage, retrying later");
            return ListenableWorker.Result.retry();
        }

        LinkedList<Issue> downloadQueue;
        Issue issue;
        Issue lastIssue = null;

        do {
            downloadQueue = databaseHelper.getDownloadQueue();
            logger.debug("queue: %s", downloadQueue);

            if (ensureStorageSpace(pelmezaClient, downloadRequirements, downloadQueue)) {
                break;
            }

            issue = downloadQueue.peek();

            if (issue != null && lastIssue != null && Objects.equals(issue.mIssueId, lastIssue.mIssueId)) {
                // The previous attempt left this issue at the head of the queue; leave it for a later run.
                break;
            }
            // Set even when requirements refuse the issue, so an issue left at the head by any
            // outcome ends the loop on the next pass instead of repeating.
            lastIssue = issue;

            // Download the issue only if its requirements are met.
            if (issue != null &&
                    !checkRequirements(pelmezaClient, issue)) {
                downloadIssue(pelmezaClient, databaseHelper, issue);
            }
        } while (issue != null && !isStopped());

        log(LogVLevel.Minimal, isStopped() ? "done (stopped)" : "done");

        return ListenableWorker.Result.success();
    }

    /**
     * Article download results are not acted on by this worker.
     */
    @Override
    public void onDownloadFinished(String channelId, DownloadInfo download, DownloadInfo.ResultStatus resultStatus) {

    }

    /**
     * Outcome of downloadIssueImages: downloadIssue removes the issue only on SUCCESS and records
     * an on-disk statistics event only on STOPPED.
     */
    enum IssueDownloadResult {SUCCESS, STOPPED, FAILED}

    /**
     * Order matters: log compares ordinals, so later constants are more verbose.
     */
    private enum LogVLevel {
        Disable,
        Minimal,
        Standard,
        Max
    }

    /**
     * One file to fetch. pageIndex is 0-based, and isAd decides whether the entry moves page
     * progress. startTime and lastUpdateTime are set by enqueueRequest and writeResponseToFile and
     * read by onDownloadResponse.
     */
    private static class PageDownload {
        public String url;
        int pageIndex;
        boolean isAd;
        long startTime;
        long lastUpdateTime;
        String fileName;

        PageDownload(String url, String fileName, int pageIndex, boolean isAd) {
            this.url = url;
            this.fileName = fileName;
            this.pageIndex = pageIndex;
            this.isAd = isAd;
        }
    }
}
