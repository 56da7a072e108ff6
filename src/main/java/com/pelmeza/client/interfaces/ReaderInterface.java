package com.pelmeza.client.interfaces;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.pelmeza.client.data.Bookmark;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.ReaderLinks;

import java.util.List;

/**
 * What the page views (render/*) and the scrubber need from the issue reader that hosts them.
 */
public interface ReaderInterface {

    Context getContext();

    Issue getIssue();

    int getScreenWidth();

    int getScreenHeight();

    ViewPager getViewPager();

    boolean isInLandscapeMode();

    /** Whether landscape shows two pages side by side (spreads). */
    boolean getLandscapeReadMode();

    /** Links (ReaderLinks) of the given pager page, or null. */
    List getLinks(int page);

    boolean isGUIVisible();

    /** Shows/hides the reader controls; null toggles them. */
    void onToggleGUI(Boolean show);

    void startWebView(ReaderLinks link);

    /** Opens the issue's article of the given key (a tapped headline) in the article reader. */
    void openArticle(String articleKey);

    void onFlipLeft();

    void onFlipRight();

    void onZoomedChanged(boolean zoomed);

    void onUpdateFromPager(int page);

    void dismissBookmarkNotification();

    boolean isOnLastPage();

    void onUnavailablePageChangeOnLastPage();

    boolean onRequestPage(int page, boolean animate);

    boolean isBookmarked(int page);

    boolean onDeleteBookmark(Bookmark bookmark);

    boolean isPrintedPage(int page);

    int activePageToZeroBasedPrintedPage(int page);

    boolean canHaveCrossword(int page);

    /** Saved crossword cells (CrosswordRect) of a zero based printed page. */
    List getCrosswordRects(int zeroBasedPrintedPage);

    void writeCrosswordRects(List rects, int zeroBasedPrintedPage);
}
