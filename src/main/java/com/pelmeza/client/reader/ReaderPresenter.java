package com.pelmeza.client.reader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.resources.StringIds;

import com.pelmeza.client.data.Issue;
import com.pelmeza.client.pageindex.PageIndex;

/**
 * Drives the issue reader's pages for BaseReaderActivity: opens the issue through the reader's
 * ReaderContentViewModel2, tells the activity when the content is ready (which page to show first)
 * or why it can't be shown, and hands the reading position back to the view model.
 */
public class ReaderPresenter {

    /** The page to show once the content is loaded. */
    public static class LoadState {
        public int activePage;
        public boolean isFirstLoad = true;
    }

    /** A message the activity shows before closing the reader. */
    public static class PageMessage {
        public final int messageRes;
        public final String details;

        public PageMessage(int messageRes, String details) {
            this.messageRes = messageRes;
            this.details = details;
        }
    }

    private final ReaderContentViewModel2 viewModel;
    private final LifecycleOwner owner;
    private final MutableLiveData<Boolean> loadedEvent = new MutableLiveData<>();
    private final MutableLiveData<PageMessage> messageEvent = new MutableLiveData<>();

    public final LoadState loadState = new LoadState();
    public boolean readingLogRequested;
    public ReaderContentLayout contentLayout;

    public ReaderPresenter(ReaderContentViewModel2 viewModel, LifecycleOwner owner) {
        this.viewModel = viewModel;
        this.owner = owner;
    }

    public LiveData<Boolean> getLoadedEvent() {
        return loadedEvent;
    }

    public LiveData<PageMessage> getMessageEvent() {
        return messageEvent;
    }

    public ReaderContentViewModel2 getViewModel() {
        return viewModel;
    }

    /**
     * Opens the issue at the given page: a printed page number (one based) or a position among the
     * reader's pages.
     */
    public void open(Issue issue, int page, boolean isPrinted, boolean isNewlyOpened) {
        loadState.isFirstLoad = isNewlyOpened;
        viewModel.getContentReady().observe(owner, ready -> onContentReady((Boolean) ready));
        viewModel.getErrorState().observe(owner, error -> onError((ReaderContentViewModel2.ErrorMessage) error));
        viewModel.openIssue(issue, PageIndex.create(page, !isPrinted), false);
    }

    private void onContentReady(Boolean ready) {
        if (ready == null || !ready) {
            return;
        }
        if (contentLayout != null) {
            loadState.isFirstLoad = false;
        }
        contentLayout = viewModel.readerState;
        ReaderContentViewModel2.InitialPage initialPage = viewModel.initialPage;
        loadState.activePage = initialPage != null ? initialPage.page : 0;
        viewModel.startReading();
        loadedEvent.setValue(true);
    }

    private void onError(ReaderContentViewModel2.ErrorMessage error) {
        if (error == null) {
            return;
        }
        int messageRes = error.messageRes != 0 ? error.messageRes : StringIds.failedOperationConnectivityMessage;
        messageEvent.setValue(new PageMessage(messageRes, error.detail));
    }

    public boolean isLoaded() {
        return contentLayout != null;
    }

    /** Called once the activity has taken the page to show. */
    public void clearLoadState() {
        loadState.activePage = 0;
    }

    /** Re-reads the content after the activity comes back (downloaded pages may have changed). */
    public void reload() {
        contentLayout = viewModel.readerState;
        viewModel.postDownloadProgress();
    }

    /** The reader is closing on this page: store the reading progress. */
    public void onFinishing(int currentPage) {
        viewModel.saveReadingProgress(currentPage);
    }

    /** The reader went to the background on this page: remember it as the latest page. */
    public void onStopped(int currentPage) {
        viewModel.saveLatestPage(currentPage);
    }
}
