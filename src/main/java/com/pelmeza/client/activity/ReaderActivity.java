package com.pelmeza.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.core.content.IntentCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.bookmark.BookmarkFragment;
import app.databinding.ReaderSheetBaseBinding;

import com.bumptech.glide.Glide;

import com.pelmeza.client.DefaultTrackingHolder;
import com.pelmeza.client.FeatureFlags;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.articles.BundledArticlesReaderActivity;
import com.pelmeza.client.data.Bookmark;
import com.pelmeza.client.data.CrosswordRect;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.fragments.ReadNextFragment;
import com.pelmeza.client.fragments.SearchlightReaderFragment;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.pageindex.PageIndex;
import com.pelmeza.client.parseddata.ReaderLinks;
import com.pelmeza.client.parseddata.ReadingLogResponse;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.ReaderArticleSheetViewController;
import com.pelmeza.client.reader.ReaderContentLayout;
import com.pelmeza.client.utils.AppRatingHelper;
import com.pelmeza.client.utils.GsonProvider;
import com.pelmeza.client.reader.ReaderContentViewModel;
import com.pelmeza.client.reader.ReaderContentViewModel2;
import com.pelmeza.client.reader.ReaderPresenter;
import com.pelmeza.client.reader.rating.ReaderRatingKt;
import com.pelmeza.client.reader.tableOfContents.ComposeViewHelper;
import com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModel;
import com.pelmeza.client.render.EncryptedPageImages;
import com.pelmeza.client.render.ReaderViewPagerAdapter;
import com.pelmeza.client.render.ScrubberRecyclerView;
import com.pelmeza.client.render.ScrubberRecyclerViewAdapter;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.eventflow.Event;
import com.pelmeza.di.repositories.crosswords.CrosswordsRepository;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import events.ImageDownloadedEvent;
import events.ThumbDownloadedEvent;

import geometry.PageGeometryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * The issue reader: the issue's pages in a pager, one at a time, or two side by side in landscape
 * when the profile reads spreads. The pages come from the ReaderContentViewModel2 through the
 * ReaderPresenter of BaseReaderActivity.
 */
public class ReaderActivity extends BaseReaderActivity implements ReaderInterface {

    ApiV1 apiV1;
    ApiV2 apiV2;
    CrosswordsRepository crosswordsRepository;

    private boolean injected;
    private ReaderSheetBaseBinding binding;
    private ReaderContentViewModel2 readerViewModel;
    private ReaderContentViewModel contentViewModel;
    private ReaderViewPagerAdapter adapter;
    private ScrubberRecyclerViewAdapter scrubberAdapter;
    private boolean landscapeReadMode;
    private boolean guiVisible;
    private final Set<Integer> bookmarkedPages = new HashSet<>();
    private SparseArray<List<CrosswordRect>> crosswordRects = new SparseArray<>();

    @Override
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((ReaderActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectReaderActivity((ReaderActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    static void handleBackStackChanged(ReaderActivity activity) {
        // Back in the reader once no dialog is left on the back stack
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.hideSystemUi();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.issue == null) {
            return;
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new ReaderActivityBackStackListener(this));
        FlowLiveDataConversions.asLiveData(getEventRelay().events()).observe(this, this::onPageDownloaded);
        initBarButtons();
        if (FeatureFlags.INSTANCE.getSyncFlag().isTableOfContentsEnabled()) {
            initTableOfContents();
        }
    }

    /** The table of contents sheet over the pages: the bottom bar's contents button opens it, a picked article's first page shows. */
    private void initTableOfContents() {
        ComposeViewHelper.setComposeContent(this);
        TableOfContentsViewModel contents = new ViewModelProvider(this).get(TableOfContentsViewModel.class);
        contents.getArticleInformation().observe(this, article -> {
            for (int page = 0; article != null && adapter != null && page < adapter.getPageCount(); page++) {
                if (printedPageNumber(page) == article.pages[0]) {
                    onRequestPage(page, true);
                    return;
                }
            }
        });
        View button = findViewById(ViewIds.reader_contents);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (this.readerPresenter.contentLayout != null) {
                contents.openIssue(this.issue, this.readerPresenter.contentLayout.articles, activePageToZeroBasedPrintedPage(this.currentPage));
            }
        });
    }

    /** The bottom bar's bookmark button (its "saved" notification, tapped, opens the bookmark panel for a description) and search button. */
    private void initBarButtons() {
        findViewById(ViewIds.reader_bookmark).setOnClickListener(v -> addBookmark());
        binding.bookmarkNotification.setPelmezaDesignSystemNotificationOnClick(() -> {
            BookmarkFragment.Companion.show(getSupportFragmentManager());
            return Unit.INSTANCE;
        });
        findViewById(ViewIds.reader_search).setOnClickListener(v ->
                SearchlightReaderFragment.Companion.show(getSupportFragmentManager(), this.issue, TrackingData.Companion.forRoot("Reader")));
    }

    private void addBookmark() {
        if (isPrintedPage(this.currentPage)) {
            readerViewModel.onBookmarkAdded(this.currentPage);
            loadBookmarks();
            scrubberAdapter.refreshItem(this.currentPage);
        }
    }

    /** A page image or thumbnail downloaded while the reader is open: the page's view shows it. */
    private void onPageDownloaded(Event event) {
        if (adapter != null && event instanceof ImageDownloadedEvent) {
            adapter.notifyImageLoaded(((ImageDownloadedEvent) event).getDownloadInfo().index, ReaderViewPagerAdapter.ELoadedImageType.ImageTypeFull);
        } else if (adapter != null && event instanceof ThumbDownloadedEvent) {
            adapter.notifyImageLoaded(((ThumbDownloadedEvent) event).getDownloadInfo().index, ReaderViewPagerAdapter.ELoadedImageType.ImageTypeThumbnail);
        }
    }

    @Override
    protected void initContentLayout() {
        EncryptedPageImages.register(this);
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_reader);
        binding.setLifecycleOwner(this);
        ViewModelProvider provider = new ViewModelProvider(this);
        readerViewModel = provider.get(ReaderContentViewModel2.class);
        contentViewModel = provider.get(ReaderContentViewModel.class);
        readerViewModel.trackingData = DefaultTrackingHolder.getDefaultTrackingData();
        binding.setViewModel(readerViewModel);
        binding.setArticle(contentViewModel);
        binding.setViewController(new ReaderArticleSheetViewController(article -> {
            openArticle(article);
            return Unit.INSTANCE;
        }));
        binding.pager.setReader(this);
        binding.progressBar.setVisibility(View.VISIBLE);
        onToggleGUI(false);
    }

    @Override
    ReaderPresenter createReaderPresenter() {
        return new ReaderPresenter(readerViewModel, this);
    }

    @Override
    protected View getRootView() {
        return binding.getRoot();
    }

    @Override
    protected void onSettingsLoaded() {
        landscapeReadMode = this.isTwoPage && (this.readerSettings == null || this.readerSettings.getSpreadMode());
    }

    @Override
    protected void prepareLayout(int activePage) {
        ReaderContentLayout layout = this.readerPresenter.contentLayout;
        binding.progressBar.setVisibility(View.GONE);
        loadBookmarks();
        if (crosswordsRepository != null) {
            crosswordsRepository.getCrosswordData(this.issue.mIssueId, rects -> {
                crosswordRects = rects;
                return Unit.INSTANCE;
            });
        }
        int pageCount = layout.pageInfoList.pageInfos.size();
        int viewCount = isSpreadMode() ? pageCount / 2 + 1 : pageCount;
        adapter = new ReaderViewPagerAdapter(this, viewCount, layout.pageInfoList, PelmezaClient.getInstance().getStatisticsManager());
        binding.pager.setAdapterInterface(adapter);
        binding.pager.setAdapter(adapter);
        // the bottom bar's page previews: a tapped one shows its page
        scrubberAdapter = new ScrubberRecyclerViewAdapter(Glide.with(this), this, this);
        scrubberAdapter.setContentLayout(layout);
        scrubber().setAdapter(scrubberAdapter);
    }

    private ScrubberRecyclerView scrubber() {
        return binding.getRoot().findViewById(ViewIds.reader_horizontalscroll);
    }

    @Override
    protected boolean openPage(int page) {
        if (adapter == null || page < 0 || page >= adapter.getPageCount()) {
            return false;
        }
        this.currentPage = page;
        int position = isSpreadMode() ? (page + 1) / 2 : page;
        binding.pager.setCurrentItem(position, false);
        onPageShown();
        return true;
    }

    private boolean isSpreadMode() {
        return isInLandscapeMode() && getLandscapeReadMode();
    }

    private void onPageShown() {
        contentViewModel.showPages(this.readerPresenter.contentLayout, this.currentPage, hasSecondPage());
        adapter.onPageSettling(binding.pager.getCurrentItem());
        // the page shown and those after it are fetched first
        readerViewModel.updateImagePriority(this.currentPage);
        readerViewModel.updateThumbPriority(this.currentPage);
        scrubber().scrollToPage(this.currentPage);
        loadGeometry(this.currentPage);
        if (hasSecondPage()) {
            loadGeometry(this.currentPage + 1);
        }
    }

    /** Asks for the headline areas of a shown page; the adapter hands them to the page's view. */
    private void loadGeometry(int page) {
        int printed = printedPageNumber(page);
        if (printed == -1) {
            return;
        }
        LiveData<PageGeometryModel> result = readerViewModel.getPageResult(printed);
        if (!result.hasObservers()) {
            result.observe(this, geometry -> adapter.notifyPageRendered(page, geometry));
        }
        String profileId = PelmezaClient.getInstance().getActiveProfileId();
        readerViewModel.loadGeometryData(printed, profileId != null ? profileId : "");
    }

    @Override
    protected boolean hasSecondPage() {
        return isSpreadMode() && this.currentPage > 0 && adapter != null && this.currentPage + 1 < adapter.getPageCount();
    }

    @Override
    protected void onReadingLogReceived(ReadingLogResponse readingLog) {
        // Continue where the issue was last read on another device
        if (readingLog != null && readingLog.page > 0 && readingLog.page != this.currentPage
                && this.restoredPage == -1 && adapter != null && readingLog.page < adapter.getPageCount()) {
            openPage(readingLog.page);
        }
    }

    @Override
    protected void onSessionEnded() {
        PelmezaClient.getInstance().getStatisticsManager().restartSession();
    }

    private void loadBookmarks() {
        bookmarkedPages.clear();
        List<Bookmark> bookmarks = databaseHelper.getBookmarks(this.issue.mIssueId);
        if (bookmarks != null) {
            for (Bookmark bookmark : bookmarks) {
                if (bookmark.getPage() != null) {
                    bookmarkedPages.add(bookmark.getPage());
                }
            }
        }
    }

    /** The issue's own page number (one based) shown at a pager page, or -1 for ad pages. */
    private int printedPageNumber(int page) {
        ReaderContentLayout layout = this.readerPresenter.contentLayout;
        if (layout == null || page < 0 || page >= layout.pageInfoList.pageInfos.size() || !layout.isRegularPage(page)) {
            return -1;
        }
        return layout.getPageIndexValue(page) + 1;
    }

    /** Opens a tapped article of the visible pages in the bundled reader, which pages through all the issue's articles. */
    private void openArticle(ContentLayout.ArticleInfo2 article) {
        Intent intent = new Intent(this, BundledArticlesReaderActivity.class);
        intent.putExtra("com.pelmeza.client.ARTICLE_ID", article.key);
        intent.putExtra("com.pelmeza.client.ARTICLE_ISSUE", this.issue);
        intent.putExtra("com.pelmeza.client.ARTICLE_FILE", article.filePath);
        intent.putExtra("com.pelmeza.client.ARTICLE_READER_PAGE", this.currentPage);
        intent.putExtra("com.pelmeza.client.ALL_ARTICLES_IN_ISSUE", GsonProvider.INSTANCE.getGson().toJson(this.readerPresenter.contentLayout.articles));
        startActivityForResult(intent, ARTICLES_REQUEST);
    }

    private static final int ARTICLES_REQUEST = 1;

    /** Back from the bundled reader: the pages show the issue page of the article last read there. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PageIndex page = data == null ? null : IntentCompat.getParcelableExtra(data, "com.pelmeza.client.ISSUE_PAGE_INDEX_TO_RETURN_TO", PageIndex.class);
        if (requestCode == ARTICLES_REQUEST && page != null) {
            onRequestPage(readerViewModel.resolvePageIndex(page).getIndex(), false);
        }
    }

    @Override
    public void openArticle(String articleKey) {
        for (ContentLayout.ArticleInfo2 article : (List<ContentLayout.ArticleInfo2>) this.readerPresenter.contentLayout.articles) {
            if (article.key.equals(articleKey)) {
                openArticle(article);
                return;
            }
        }
    }

    public Issue getIssue() {
        return this.issue;
    }

    /** Called by the rating prompt once it's done: go on to what to read next. */
    public void showRatingPrompt() {
        ReadNextFragment.Companion.show(getSupportFragmentManager(), this.issue, TrackingData.Companion.forRoot("Reader"));
    }

    public void onBackFromDialog() {
        hideSystemUi();
    }

    public void onContentGateDismissed() {
        hideSystemUi();
    }

    // ReaderInterface

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getScreenWidth() {
        return this.screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return this.screenHeight;
    }

    @Override
    public ViewPager getViewPager() {
        return binding.pager;
    }

    @Override
    public boolean isInLandscapeMode() {
        return this.isTwoPage;
    }

    @Override
    public boolean getLandscapeReadMode() {
        return landscapeReadMode;
    }

    @Override
    public List getLinks(int page) {
        ReaderContentLayout layout = this.readerPresenter.contentLayout;
        return layout != null ? layout.getLinksForPage(page) : null;
    }

    @Override
    public boolean isGUIVisible() {
        return guiVisible;
    }

    @Override
    public void onToggleGUI(Boolean show) {
        guiVisible = show != null ? show : !guiVisible;
        int visibility = guiVisible ? View.VISIBLE : View.GONE;
        binding.bottomBar.setVisibility(visibility);
        binding.buttonsLayout.setVisibility(visibility);
        if (!guiVisible) {
            hideSystemUi();
        }
    }

    @Override
    public void startWebView(ReaderLinks link) {
        if (link != null && link.url != null) {
            startActivity(WebViewActivity.createIntent(this, link.url));
        }
    }

    @Override
    public void onFlipLeft() {
        int position = binding.pager.getCurrentItem();
        if (position > 0) {
            binding.pager.setCurrentItem(position - 1, true);
        }
    }

    @Override
    public void onFlipRight() {
        int position = binding.pager.getCurrentItem();
        if (adapter != null && position < adapter.getCount() - 1) {
            binding.pager.setCurrentItem(position + 1, true);
        } else {
            onUnavailablePageChangeOnLastPage();
        }
    }

    @Override
    public void onZoomedChanged(boolean zoomed) {
        binding.pager.setPagingEnabled(!zoomed);
    }

    @Override
    public void onUpdateFromPager(int page) {
        if (adapter == null) {
            return;
        }
        this.currentPage = adapter.calculateImageNum(page);
        onPageShown();
        recordReadingStats();
    }

    @Override
    public void dismissBookmarkNotification() {
        readerViewModel.clearOverlay();
    }

    @Override
    public boolean isOnLastPage() {
        return adapter != null && binding.pager.getCurrentItem() == adapter.getCount() - 1;
    }

    @Override
    public void onUnavailablePageChangeOnLastPage() {
        // The rating sheet when AppRatingHelper's rule allows it (read next follows it), else read next
        if (AppRatingHelper.INSTANCE.shouldShowRatingPrompt() && AppRatingHelper.INSTANCE.shouldShowNagDialog()) {
            ReaderRatingKt.showRatingFragment(this, true);
        } else {
            showRatingPrompt();
        }
    }

    @Override
    public boolean onRequestPage(int page, boolean animate) {
        if (adapter == null || page < 0 || page >= adapter.getPageCount()) {
            return false;
        }
        this.currentPage = page;
        int position = isSpreadMode() ? (page + 1) / 2 : page;
        binding.pager.setCurrentItem(position, animate);
        onToggleGUI(false);
        return true;
    }

    @Override
    public boolean isBookmarked(int page) {
        int printed = printedPageNumber(page);
        return printed != -1 && bookmarkedPages.contains(printed);
    }

    @Override
    public boolean onDeleteBookmark(Bookmark bookmark) {
        if (bookmark == null || bookmark.getPage() == null) {
            return false;
        }
        String profileId = PelmezaClient.getInstance().getActiveProfileId();
        PelmezaClient.getInstance().getStatisticsManager().addUnBookmarkEvent(bookmark.getIssueId(), bookmark.getPage(), bookmark.getDescription());
        databaseHelper.deleteBookmark(profileId, bookmark.getIssueId(), bookmark.getPage(), bookmark.getDescription());
        loadBookmarks();
        return true;
    }

    @Override
    public boolean isPrintedPage(int page) {
        return printedPageNumber(page) != -1;
    }

    @Override
    public int activePageToZeroBasedPrintedPage(int page) {
        return printedPageNumber(page) - 1;
    }

    @Override
    public boolean canHaveCrossword(int page) {
        return isPrintedPage(page) && crosswordsRepository != null;
    }

    @Override
    public List getCrosswordRects(int zeroBasedPrintedPage) {
        List<CrosswordRect> rects = crosswordRects.get(zeroBasedPrintedPage);
        return rects != null ? rects : new ArrayList<CrosswordRect>();
    }

    @Override
    public void writeCrosswordRects(List rects, int zeroBasedPrintedPage) {
        if (zeroBasedPrintedPage < 0 || crosswordsRepository == null) {
            return;
        }
        crosswordRects.put(zeroBasedPrintedPage, (List<CrosswordRect>) rects);
        crosswordsRepository.replaceCrosswordRects((List<CrosswordRect>) rects, this.issue.mIssueId, zeroBasedPrintedPage);
    }
}
