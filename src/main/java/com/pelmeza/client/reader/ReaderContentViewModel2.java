/*
 * Loads an issue's reader content and exposes it to the reader screen through LiveData. openIssue
 * runs the load once: cached content from the database is used if complete, and otherwise the full
 * content is fetched with a blocking call. applyContent then builds the layout, resolves the
 * starting page and signals contentReady or errorState. startReading opens four download channels
 * named per issue, profile and sequence, then queues missing pages, thumbnails and articles.
 * DownloadManager reports results back to onDownloadFinished. Bookmark, progress and priority
 * methods use the issue, readerState and channel names set by those earlier steps.
 */
package com.pelmeza.client.reader;

import events.ArticleDownloadedEvent;
import events.CloudWorkerEvent;
import events.DownloadProgressEvent;
import events.ImageDownloadFailedEvent;
import events.ImageDownloadedEvent;
import events.IssueUpdateEvent;
import events.ThumbDownloadFailedEvent;
import events.ThumbDownloadedEvent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.designsystem.modal.NotificationData;
import app.resources.Drawables;
import app.resources.StringIds;

import com.pelmeza.client.AppUtils;
import com.pelmeza.client.DownloadInfo;
import com.pelmeza.client.DownloadManager;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.data.Bookmark;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.interfaces.DownloadManagerListener;
import com.pelmeza.client.pageindex.PageIndex;
import com.pelmeza.client.pageindex.PageIndexUtils;
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;
import com.pelmeza.client.utils.PageResultLiveData;
import com.pelmeza.client.utils.PerformanceUtils;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.repositories.geometryData.GeometryDataRepository;

import geometry.PageGeometryModel;

import logging.LogFactory;
import helpers.TimberLogger;

import app.task.ReadTimestampTask;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as the listener for each channel it adds, so every finished download on the
 * four channels comes back to onDownloadFinished.
 */
public class ReaderContentViewModel2 extends ViewModel implements DownloadManagerListener {

    private final TimberLogger logger = LogFactory.getLogger("ReaderContentViewModel");

    private final EventRelay eventRelay;
    private final PelmezaClient pelmezaClient;
    private final DatabaseHelper databaseHelper;
    private final GetFullReaderContentHelper fullReaderContentHelper;
    private final StatisticsManager statisticsManager;
    private final ApiV1 apiV1;
    private final GeometryDataRepository geometryDataRepository;

    public ReaderContentViewModel2(
            EventRelay eventRelay,
            PelmezaClient pelmezaClient,
            DatabaseHelper databaseHelper,
            GetFullReaderContentHelper fullReaderContentHelper,
            StatisticsManager statisticsManager,
            ApiV1 apiV1,
            GeometryDataRepository geometryDataRepository) {
        this.eventRelay = eventRelay;
        this.pelmezaClient = pelmezaClient;
        this.databaseHelper = databaseHelper;
        this.fullReaderContentHelper = fullReaderContentHelper;
        this.statisticsManager = statisticsManager;
        this.apiV1 = apiV1;
        this.geometryDataRepository = geometryDataRepository;
    }

    /**
     * Holds the resolved starting position (an index into pageInfos) and whether the jump to it
     * should animate.
     */
    public static class InitialPage {
        public final int page;
        public final boolean animate;

        InitialPage(int page, boolean animate) {
            this.page = page;
            this.animate = animate;
        }
    }


    /**
     * Private and writable here; observers get a read-only LiveData from getContentReady and
     * getErrorState.
     */
    private final MutableLiveData contentReady = new MutableLiveData();
    private final MutableLiveData errorState = new MutableLiveData();

    private String imagePagesChannel;
    private String thumbsChannel;
    private String articleChannel;
    private String bookmarkChannel;
    private Issue issue;
    public InitialPage initialPage;
    /**
     * Set on the first openIssue call only; onCleared also checks it before touching the channel
     * names.
     */
    private boolean initialized;
    private boolean downloadsStarted;
    /**
     * Taken when the issue is first opened; saveReadingProgress compares against it to require at
     * least 60000 ms before recording a read.
     */
    private long lastActivityTime;

    /**
     * Default of 2 for each channel, which configureDownloadPriorities lowers on slower devices.
     */
    private int imagePriority = 2;
    private int thumbPriority = 2;
    private int articlePriority = 2;

    public ReaderContentLayout readerState;

    /**
     * Static, so it counts across all instances; appending it to channel names keeps a new view
     * model for the same issue and profile from reusing an older channel name.
     */
    public static int channelSequence = 1;

    public TrackingData trackingData;

    public final MutableLiveData currentPage = new MutableLiveData<>();
    public final MutableLiveData currentPageImage = new MutableLiveData<>();
    public final MutableLiveData nextPage = new MutableLiveData<>();
    public final MutableLiveData nextPageImage = new MutableLiveData<>();
    public final MutableLiveData titleState = new MutableLiveData<>();
    public final MutableLiveData pageLabelState = new MutableLiveData<>();
    public final MutableLiveData pageNumberState = new MutableLiveData<>();

    private final MutableLiveData overlayState = new MutableLiveData<>(null);
    /**
     * Points to the same object as overlayState, so writes through either field are seen by
     * observers of both.
     */
    public final MutableLiveData overlayStateAlias = overlayState;

    /**
     * Starts at 0.5f until the UI sets another zoom.
     */
    public final MutableLiveData zoomState = new MutableLiveData<>(0.5f);

    public boolean interactive;

    // Per-page LiveData, created on first access
    private final Map pageResults = new HashMap<>();

    /**
     * Ignores the key and returns a fresh, empty PageResultLiveData.
     */
    public static PageResultLiveData newPageResult(Integer key) {
        return new PageResultLiveData();
    }

    public static PageResultLiveData newThumbResult(Integer key) {
        return new PageResultLiveData();
    }

    /**
     * Static entry point that lets code outside the instance push geometry into the per-page
     * LiveData of a given view model.
     */
    public static void forwardPageResult(
            ReaderContentViewModel2 viewModel,
            int page,
            PageGeometryModel pageGeometry) {
        viewModel.publishPageResult(page, pageGeometry);
    }

    // -------------------------------------------------------------------------
    // Lifecycle & content
    // -------------------------------------------------------------------------

    @Override
    public void onCleared() {
        logger.i("onCleared.");
        // Channel names are only assigned in startDownloads, so nothing is cancelled unless
        // downloads were started. Each channel is cancelled before it is removed from the manager.
        if (initialized && downloadsStarted) {
            DownloadManager downloadManager = pelmezaClient.getDownloadManager();
            downloadManager.cancelChannel(imagePagesChannel);
            downloadManager.cancelChannel(articleChannel);
            downloadManager.cancelChannel(thumbsChannel);
            downloadManager.cancelChannel(bookmarkChannel);
            downloadManager.removeChannel(imagePagesChannel);
            downloadManager.removeChannel(articleChannel);
            downloadManager.removeChannel(thumbsChannel);
            downloadManager.removeChannel(bookmarkChannel);
        }
    }

    private void configureDownloadPriorities() {
        PerformanceUtils.PerformanceClass performanceClass = PerformanceUtils.getPerformanceClass();
        // Any other performance class leaves the current values unchanged, which on first use are
        // the defaults of 2.
        if (performanceClass == PerformanceUtils.PerformanceClass.VERYLOW || performanceClass == PerformanceUtils.PerformanceClass.LOW) {
            imagePriority = 1;
            thumbPriority = 1;
            articlePriority = 1;
        } else if (performanceClass == PerformanceUtils.PerformanceClass.MEDIUM) {
            imagePriority = 2;
            thumbPriority = 1;
            articlePriority = 1;
        } else if (performanceClass == PerformanceUtils.PerformanceClass.HIGH || performanceClass == PerformanceUtils.PerformanceClass.VERYHIGH) {
            imagePriority = 2;
            thumbPriority = 2;
            articlePriority = 1;
        }
    }

    private void clearPageState() {
        // setValue needs the main thread, so this and every caller must run there.
        currentPage.setValue(null);
        nextPage.setValue(null);
        currentPageImage.setValue(null);
        nextPageImage.setValue(null);
        pageNumberState.setValue(null);
        titleState.setValue(null);
        pageLabelState.setValue(null);
    }

    /**
     * Queues every missing file and starts the channels. currentPageIndex moves the downloads near
     * the page being read to the front.
     */
    private void queueDownloads(int currentPageIndex) {
        boolean needsSync = false;
        DownloadManager downloadManager = pelmezaClient.getDownloadManager();
        if (readerState.content.isAvailable()) {
            int pageIndex = 0;
            // The loop position in combinedPages is passed as the download index;
            // onDownloadFinished later looks up combinedPages by downloadInfo.index.
            for (ContentLayout.PageInfo pageInfo : (List<ContentLayout.PageInfo>) readerState.combinedPages) {
                if (!pageInfo.isFullPageReady()) {
                    // A page with no full image still sets needsSync even when it has no pageText
                    // to download.
                    if (pageInfo.pageText != null && !pageInfo.pageText.isEmpty()) {
                        downloadManager.addDownload(imagePagesChannel, pageInfo.pageText, issue.mIssueId, pageInfo.fullPageName, pageIndex);
                    }
                    needsSync = true;
                }
                if (!pageInfo.isThumbPageReady() && pageInfo.imageUrl != null) {
                    downloadManager.addDownload(thumbsChannel, pageInfo.imageUrl, issue.mIssueId, pageInfo.thumbPageName, pageIndex);
                }
                pageIndex++;
            }
        }

        if (readerState.content.isAvailable()) {
            int pageIndex = 0;
            for (ContentLayout.ArticleInfo2 articlePageInfo : (List<ContentLayout.ArticleInfo2>) readerState.articles) {
                if (!articlePageInfo.isDownloaded()
                        && articlePageInfo.url != null && !articlePageInfo.url.isEmpty()) {
                    downloadManager.addDownload(articleChannel, articlePageInfo.url, issue.mIssueId, articlePageInfo.fileName, pageIndex);
                }
                pageIndex++;
            }
        }

        // Runs only when no page has been downloaded yet and at least one full page is still
        // missing, which records a read timestamp for the first open.
        if (issue.getDownloadedPages() == 0 && needsSync) {
            long now = System.currentTimeMillis();
            ReadTimestampTask task = new ReadTimestampTask(issue.mIssueId, now);
            task.execute();
        }

        downloadManager.startChannel(imagePagesChannel);
        downloadManager.prioritize(imagePagesChannel, currentPageIndex);
        downloadManager.startChannel(thumbsChannel);
        downloadManager.prioritize(thumbsChannel, currentPageIndex);
        // The article channel is started without prioritize, so articles keep the order they were
        // queued in.
        downloadManager.startChannel(articleChannel);
    }

    private void loadContent(PageIndex requestedPage, boolean animate) {
        // Content must be fetched again if any of four things holds: no cached row, a cached
        // failure, an incomplete cache for an issue not fully downloaded, or no geometry manifest
        // URL. Otherwise the cached content is applied directly.
        FullReaderContent fullReaderContent = databaseHelper.getReaderContent(issue.mIssueId);
        boolean isDownloaded = issue.allPagesDownloaded() && issue.allArticlesDownloaded() && issue.getPageCount() > 0;
        if (fullReaderContent == null
                || !fullReaderContent.content.success
                || (!isDownloaded && !fullReaderContent.isComplete())
                || fullReaderContent.content.geometry_manifest_url == null) {
            try {
                // getBlocking runs on the calling thread. Any exception it throws is passed to
                // applyContent, which then falls back to the cached content or reports an error.
                applyContent(fullReaderContent, fullReaderContentHelper.getBlocking(issue, true), null, requestedPage, animate);
            } catch (Exception exception) {
                applyContent(fullReaderContent, null, exception, requestedPage, animate);
            }
        } else {
            applyContent(fullReaderContent, null, null, requestedPage, animate);
        }
    }

    private void publishPageResult(int index, PageGeometryModel pageGeometry) {
        postToPageChannel(index, pageGeometry);
    }

    private void applyContent(FullReaderContent fullReaderContent, ReaderContentSnapshot responseBody,
                              Throwable throwable, PageIndex pageIndex, boolean animate) {
        // The freshly fetched response wins. If it is null or maps to null, the cached content
        // from the database is used instead.
        FullReaderContent responseContent = FullReaderContentMapper.toFullReaderContent(responseBody);
        if (responseContent == null) {
            responseContent = fullReaderContent;
        }

        logger.log("initialReaderContent=" + fullReaderContent + ",fullReaderContentResponse=" + responseBody);

        // Everything in the try block can fail. Any exception there becomes a ReaderErrorReport
        // that carries both the fetch throwable and this exception.
        if (responseContent != null && responseContent.content.success) {
            try {
                readerState = new ReaderContentLayout(issue, responseContent);
                ErrorReporter.onContentLoaded();
                String geometryManifestUrl = responseContent.content.geometry_manifest_url;
                if (geometryManifestUrl != null) {
                    String activeProfileId = pelmezaClient.getActiveProfileId();
                    if (activeProfileId == null) {
                        // A missing profile is sent as an empty string here, while startDownloads
                        // puts the text "null" into channel names.
                        activeProfileId = "";
                    }
                    geometryDataRepository.fetchGeometryManifestJava(geometryManifestUrl, issue.mIssueId, activeProfileId);
                }
                // The requested page is first resolved against the layout and then mapped into
                // pageInfos. The resulting index becomes both initialPage.page and the page
                // recorded in the issue statistics event.
                int resolvedHandle = PageIndexUtils.resolveInPages(readerState.resolvePageIndex(pageIndex), readerState.pageInfoList.pageInfos).getIndex();
                initialPage = new InitialPage(resolvedHandle, animate);

                ContentLayout.PageInfo pageInfo = (ContentLayout.PageInfo) readerState.pageInfoList.pageInfos.get(resolvedHandle);
                statisticsManager.addIssueEvent(issue.mIssueId, pageInfo, 0, trackingData);
                if (!issue.allPagesDownloaded()) {
                    statisticsManager.addIssueOnDiskEvent(issue.mIssueId);
                }
                // contentReady is set before the progress event is sent. openIssue reads this flag
                // on later calls, so initialPage only changes once content has loaded.
                contentReady.setValue(true);
                postDownloadProgress();
            } catch (Exception exception) {
                ReaderErrorReport editReaderErrorReport = new ReaderErrorReport(issue, responseContent, responseBody, throwable, exception);
                showError(editReaderErrorReport);
            }
        } else {
            ReaderErrorReport editReaderErrorReport = new ReaderErrorReport(issue, responseContent, responseBody, throwable, null);
            showError(editReaderErrorReport);
        }
    }

    private void postToPageChannel(int pageIndex, PageGeometryModel pageGeometry) {
        // computeIfAbsent shares the map with getPageResult, so an observer and a publisher get
        // the same LiveData instance whichever of them touches an index first.
        PageResultLiveData targetLiveData = (PageResultLiveData) pageResults.computeIfAbsent(pageIndex, new PageResultFactory());
        // postValue hands the value to the main thread, so geometry results can be published from
        // a background callback.
        targetLiveData.postValue(pageGeometry);
    }

    // -------------------------------------------------------------------------
    // Controller methods
    // -------------------------------------------------------------------------

    private void startDownloads() {
        String activeProfileId = pelmezaClient.getActiveProfileId();
        if (activeProfileId == null) {
            // A null profile becomes the literal text "null". For example, issue "42", no profile
            // and sequence 3 give "image_pages42_null_3".
            activeProfileId = "null";
        }

        imagePagesChannel = "image_pages" + issue.mIssueId + "_" + activeProfileId + "_" + channelSequence;
        thumbsChannel = "thumbs_channel" + issue.mIssueId + "_" + activeProfileId + "_" + channelSequence;
        articleChannel = "article_channel" + issue.mIssueId + "_" + activeProfileId + "_" + channelSequence;
        bookmarkChannel = "bm_channel" + issue.mIssueId + "_" + activeProfileId + "_" + channelSequence;

        // Priorities must be set before addChannel, which reads them.
        configureDownloadPriorities();

        DownloadManager downloadManager = pelmezaClient.getDownloadManager();
        downloadManager.addChannel(imagePagesChannel, this, imagePriority);
        downloadManager.addChannel(thumbsChannel, this, thumbPriority);
        downloadManager.addChannel(articleChannel, this, articlePriority);
        // The bookmark channel always uses priority 1, whatever the device class.
        downloadManager.addChannel(bookmarkChannel, this, 1);
        channelSequence++;
    }

    private void updatePageInfo(int pageIndex) {
        // Converts a zero-based index to the shown number. Index 4 becomes page number 5 and the
        // label becomes the page string followed by " 5".
        int humanPageNumber = pageIndex + 1;
        pageNumberState.setValue(humanPageNumber);
        titleState.setValue(readerState.issue.mTitle);
        pageLabelState.setValue(pelmezaClient.getAppContext().getString(StringIds.str_page) + " " + humanPageNumber);
    }

    private void showBookmarkConfirmation() {
        overlayState.setValue(new NotificationData(StringIds.bookmark_save_confirmation, StringIds.bookmark_tap_description, PelmezaDesignSystemNotificationType.POSITIVE, Drawables.pelmeza_design_system_icon_check_green, 5000L, null));
    }

    private void showError(ReaderErrorReport editReaderErrorReport) {
        // Only an IOException gets the connectivity message. Any other error, or a null one, is
        // treated as subscription state being out of sync and triggers a refresh of updates for
        // the publication type.
        if (editReaderErrorReport.getOriginalError() instanceof IOException) {
            errorState.setValue(new ErrorMessage(StringIds.failedOperationConnectivityMessage));
        } else {
            pelmezaClient.subscribeForUpdates(issue.mPublicationType, editReaderErrorReport);
            errorState.setValue(new ErrorMessage(0, null, StartupErrorType.SUBSCRIPTION_OUT_OF_SYNC_ERROR));
        }
    }

    /**
     * Writes the bookmark with the current local time, then records a statistics event and emits a
     * CloudWorkerEvent. On large screens it also queues the page's thumbnail on the bookmark
     * channel.
     */
    private void saveBookmark(Integer pageNumber, String description) {
        long bookmarkTimestamp = System.currentTimeMillis();
        String formattedTimestamp = pelmezaClient.formatLocalTimestamp(bookmarkTimestamp);
        DatabaseHelper databaseHelper = pelmezaClient.getDatabase();
        String activeProfileId = pelmezaClient.getActiveProfileId();
        String issueId = issue.mIssueId;
        String title = issue.mTitle;
        String imageUrl = issue.mImageURL;
        databaseHelper.insertBookmark(activeProfileId, issueId, title, imageUrl, pageNumber, description, issue.mPublicationDate, formattedTimestamp, issue.mPublicationType, issue.mPublicationId);
        pelmezaClient.setBlockCloud(2);
        statisticsManager.addBookmarkEvent(issue.mIssueId, pageNumber, description, bookmarkTimestamp);
        eventRelay.emit(new CloudWorkerEvent(false, false, true, false));
        if (pelmezaClient.isLargeScreen()) {
            queueThumbnail(pageNumber);
        }
    }

    // -------------------------------------------------------------------------
    // Public controller methods
    // -------------------------------------------------------------------------

    public void queueThumbnail(int pageIndex) {
        // Builds the thumbnail URL from the issue image base and a zero-padded page number. For
        // page 7 with WebP enabled this gives base + "320-0007.webp". Locale.US keeps the digits
        // ASCII.
        String baseUrl = AppUtils.withTrailingSeparator(issue.mImageURL);
        String extension = pelmezaClient.isWebpEnabled() ? "320-%04d.webp" : "320-%04d.jpg";
        String fileName = String.format(Locale.US, extension, pageIndex);
        String fullUrl = baseUrl + fileName;
        String pageName = AppUtils.stripImageExtension(fileName);
        DownloadManager downloadManager = pelmezaClient.getDownloadManager();
        // bookmarkChannel is only set by startDownloads, so this needs startReading to have run
        // first.
        downloadManager.addDownload(bookmarkChannel, fullUrl, issue.mIssueId, pageName, pageIndex);
        downloadManager.startChannel(bookmarkChannel);
    }

    public void clearOverlay() {
        overlayState.setValue(null);
    }

    /**
     * Returns the requested page unchanged, and reports it, when the layout has not loaded yet or
     * the request is null.
     */
    public PageIndex resolvePageIndex(PageIndex requestedPage) {
        ReaderContentLayout readerContentLayout = readerState;
        if (readerContentLayout != null && requestedPage != null) {
            return readerContentLayout.resolvePageIndex(requestedPage);
        }

        ErrorReporter.reportError(new MonitoringException("got null, wrong page might show: " + requestedPage));
        return requestedPage;
    }

    public void loadGeometryData(int page, String profileId) {
        // The result arrives through a ReaderEventConsumer built with this view model and the page
        // number.
        geometryDataRepository.getGeometryForPageJava(issue.mIssueId, page, profileId, new ReaderEventConsumer(this, page));
    }

    /**
     * Creates the LiveData on first request, so observers can subscribe before any geometry for
     * that page arrives.
     */
    public LiveData getPageResult(int index) {
        return (LiveData) pageResults.computeIfAbsent(index, new PageResultFactory());
    }

    public LiveData getContentReady() {
        return contentReady;
    }

    public LiveData getErrorState() {
        return errorState;
    }

    public boolean getDownloadsStarted() {
        return downloadsStarted;
    }

    public void saveReadingProgress(int currentPage) {
        logger.i("onDestroy. page%s", currentPage);
        long now = System.currentTimeMillis();
        // A read is only recorded once at least 60000 ms have passed since openIssue. For example,
        // closing after 45 s skips the read timestamp and recently-read update but still saves the
        // counts and opened time below.
        if (now - lastActivityTime >= 60000L) {
            issue.setLastReadTimestamp(now);
            databaseHelper.updateLastReadTimestamp(issue.mIssueId, now);
            databaseHelper.setRecentlyRead(pelmezaClient.getActiveProfileId(), issue, now);
            pelmezaClient.setBlockCloud(2);
        }

        databaseHelper.updateDownloaded(issue.mIssueId, issue.getDownloadedPages());
        databaseHelper.updateIssueArticlesDownloaded(issue.mIssueId, issue.getDownloadedArticles());
        issue.setLastOpenedTimestamp(now);
        databaseHelper.updateLastOpenedTimestamp(issue.mIssueId, now);
        pelmezaClient.postIssueEvent(issue);
        eventRelay.emit(new IssueUpdateEvent(issue));
        // currentPage must be a valid index into pageInfos; the page info found there closes the
        // issue statistics event.
        ContentLayout.PageInfo pageInfo = (ContentLayout.PageInfo) readerState.pageInfoList.pageInfos.get(currentPage);
        statisticsManager.closeType3Events();
        statisticsManager.closeUnflaggedPageEvents();
        statisticsManager.closeIssueEvent(pageInfo);
    }

    public void saveLatestPage(int pageIndex) {
        logger.i("onStop.");
        issue.setLatestPage(pageIndex);
        databaseHelper.updateLatestPage(issue.mIssueId, pageIndex);
    }

    /**
     * Runs once per view model. It needs initialPage from a successful applyContent, because
     * queueDownloads starts at initialPage.page.
     */
    public void startReading() {
        if (!downloadsStarted) {
            downloadsStarted = true;
            startDownloads();
            queueDownloads(initialPage.page);
        }
    }

    public void onBookmarkAdded(int pageIndex) {
        // The layout maps the index to a page value, which updatePageInfo then raises by one. The
        // bookmark is saved with that resulting pageNumberState.
        int humanPageNumber = readerState.getPageIndexValue(pageIndex);
        clearPageState();
        updatePageInfo(humanPageNumber);
        // The bookmark starts with an empty description, which replaceBookmarkDescription later
        // finds and replaces.
        saveBookmark((Integer) pageNumberState.getValue(), "");
        showBookmarkConfirmation();
    }

    /**
     * Swaps the empty-description bookmark on the current page number for one with the given
     * description. It relies on pageNumberState still holding the value set by onBookmarkAdded.
     */
    public void replaceBookmarkDescription(String description) {
        List<Bookmark> bookmarks = databaseHelper.getBookmarks(issue.mIssueId);
        if (bookmarks.isEmpty()) {
            ErrorReporter.reportError(new AssertionError("Tried to save bookmark with a description, but the database contained no previous bookmarks."));
            return;
        }

        Bookmark latestEmptyBookmark = null;
        for (Bookmark bookmark : bookmarks) {
            // The first match accepts a null or empty description. Later candidates need a
            // non-null empty description and a later date time than the current pick.
            if (latestEmptyBookmark == null) {
                boolean isEmptyBookmark = (bookmark.getDescription() == null || bookmark.getDescription().isEmpty()) && bookmark.getPage().equals(pageNumberState.getValue());
                if (isEmptyBookmark) {
                    latestEmptyBookmark = bookmark;
                }
                continue;
            }

            boolean updatedLatestEmptyBookmark = bookmark.getDescription() != null && bookmark.getDescription().isEmpty() && bookmark.getDateTime().after(latestEmptyBookmark.getDateTime()) && bookmark.getPage().equals(pageNumberState.getValue());
            if (updatedLatestEmptyBookmark) {
                latestEmptyBookmark = bookmark;
            }
        }

        // The old bookmark is logged as removed and deleted before the new one is saved, so the
        // page ends up with a single bookmark that has the description.
        if (latestEmptyBookmark != null) {
            statisticsManager.addUnBookmarkEvent(latestEmptyBookmark.getIssueId(), latestEmptyBookmark.getPage(), latestEmptyBookmark.getDescription());
            databaseHelper.deleteBookmark(pelmezaClient.getActiveProfileId(), latestEmptyBookmark.getIssueId(), latestEmptyBookmark.getPage(), latestEmptyBookmark.getDescription());
            saveBookmark((Integer) pageNumberState.getValue(), description);
            clearPageState();
            return;
        }

        ErrorReporter.reportError(new AssertionError("Did not find any bookmark with empty description to replace"));
    }

    public void updateImagePriority(int priority) {
        DownloadManager downloadManager = pelmezaClient.getDownloadManager();
        // Passes the value straight to prioritize, the same call queueDownloads makes with the
        // current page index.
        downloadManager.prioritize(imagePagesChannel, priority);
    }

    public void updateThumbPriority(int priority) {
        DownloadManager downloadManager = pelmezaClient.getDownloadManager();
        downloadManager.prioritize(thumbsChannel, priority);
    }

    public void openIssue(Issue issueToOpen, PageIndex requestedPage, boolean animate) {
        // A repeat call ignores issueToOpen. It only moves initialPage, and only after content has
        // loaded; before that the request is dropped.
        if (initialized) {
            Object isContentReady = contentReady.getValue();
            if (isContentReady != null && (Boolean) isContentReady) {
                initialPage = new InitialPage(requestedPage.getIndex(), animate);
            }
        } else {
            initialized = true;
            issue = issueToOpen;
            lastActivityTime = System.currentTimeMillis();
            loadContent(requestedPage, animate);
        }
    }

    public void updateVisiblePages(int pageIndex) {
        // Also reads pageInfos at pageIndex + 1, so a following page must exist.
        int visiblePageIndex = pageIndex + 1;
        currentPage.setValue(pageIndex);
        nextPage.setValue(visiblePageIndex);
        currentPageImage.setValue(((ContentLayout.PageInfo) readerState.pageInfoList.pageInfos.get(pageIndex)).thumbPagePath);
        nextPageImage.setValue(((ContentLayout.PageInfo) readerState.pageInfoList.pageInfos.get(visiblePageIndex)).thumbPagePath);
    }

    public void postDownloadProgress() {
        // Converts a 0..1 fraction to a whole percent; 0.456 becomes 46.
        int progressPercent = Math.round(issue.getDownloadProgress() * 100.0f);
        eventRelay.emit(new DownloadProgressEvent(issue.mIssueId, progressPercent));
    }

    @Override
    public void onDownloadFinished(String channelId, DownloadInfo downloadInfo, DownloadInfo.ResultStatus resultStatus) {
        // Channels are matched by name. A result from a channel not listed here, such as the
        // bookmark channel, is ignored.
        if (channelId.equals(imagePagesChannel)) {
            if (resultStatus == DownloadInfo.ResultStatus.DONE) {
                readerState.onPageDownloadStarted(downloadInfo);
                // Only regular pages count toward the issue's downloaded pages. When that count
                // reaches all pages, the statistics event for the issue on disk is closed.
                if (readerState.combinedPages.get(downloadInfo.index) instanceof ContentLayout.RegularPageInfo) {
                    issue.addDownloadedPage();
                    if (issue.allPagesDownloaded()) {
                        logger.i("Downloaded all pages. Close issue on disk.");
                        statisticsManager.closeIssueOnDiskEvent(issue.mIssueId);
                    }
                }
                eventRelay.emit(new ImageDownloadedEvent(downloadInfo));
                postDownloadProgress();
                // Touches the folder of the stored file after each successful page or article
                // download.
                pelmezaClient.touchDownloadFile(downloadInfo.folder);
            } else if (resultStatus == DownloadInfo.ResultStatus.FAILED) {
                eventRelay.emit(new ImageDownloadFailedEvent(downloadInfo));
            }
        } else if (channelId.equals(thumbsChannel)) {
            if (resultStatus == DownloadInfo.ResultStatus.DONE) {
                readerState.onPageDownloadFinished(downloadInfo);
                eventRelay.emit(new ThumbDownloadedEvent(downloadInfo));
            } else if (resultStatus == DownloadInfo.ResultStatus.FAILED) {
                eventRelay.emit(new ThumbDownloadFailedEvent(downloadInfo));
            }
        } else if (channelId.equals(articleChannel)) {
            if (resultStatus == DownloadInfo.ResultStatus.DONE) {
                readerState.onArticleDownloaded(downloadInfo);
                issue.incrementDownloadedArticles();
                eventRelay.emit(new ArticleDownloadedEvent(downloadInfo.getName()));
                postDownloadProgress();
                pelmezaClient.touchDownloadFile(downloadInfo.folder);
            } else if (resultStatus == DownloadInfo.ResultStatus.FAILED) {
                logger.i("Failed to download article " + downloadInfo.getName() + " from " + downloadInfo.getUrl());
            }
        }
    }

    /**
     * Carries either a message resource, or an error type for the screen to act on, plus an
     * optional detail.
     */
    public static class ErrorMessage {
        public final int messageRes;
        public final String detail;
        public final StartupErrorType errorType;

        ErrorMessage(int messageRes, String detail, StartupErrorType errorType) {
            this.messageRes = messageRes;
            this.detail = detail;
            this.errorType = errorType;
        }

        ErrorMessage(int messageRes) {
            // Defaults to no detail and the GENERAL error type.
            this(messageRes, null, StartupErrorType.GENERAL);
        }
    }
}
