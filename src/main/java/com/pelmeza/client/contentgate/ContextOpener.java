/*
 * Declares the navigation actions a content screen can request: opening publications, issues,
 * articles, podcasts, search, links, URLs and app features. Most of these take TrackingData along
 * with the target. Implementations also report whether opening or navigating is possible right
 * now. They resolve link strings, expose the callbacks target and the current fragment, and can be
 * closed, so callers can check state before asking to move.
 */
package com.pelmeza.client.contentgate;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.protocol.IssuePage;
import com.pelmeza.client.contentgate.protocol.Link;
import com.pelmeza.client.contentgate.protocol.Podcast;
import com.pelmeza.client.contentgate.protocol.PodcastEpisode;
import com.pelmeza.client.contentgate.protocol.PodcastPromo;
import com.pelmeza.client.contentgate.protocol.Publication;
import com.pelmeza.client.contentgate.protocol.PublicationEdition;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.data.GotoAppFunctionalityBase;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Article;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ContextOpener {
    /**
     * isClickFromShelf lets the implementation tell shelf taps from other entry points;
     * openIssueFromView and openUrl take the same flag.
     */
    void openPublication(Publication publication, @NotNull TrackingData trackingData, boolean isClickFromShelf);

    void openLink(@NotNull Link link, boolean inApp);

    void openPodcast(Podcast podcast, @NotNull TrackingData trackingData);

    void openPodcastEpisode(PodcastEpisode podcastEpisode, @NotNull TrackingData trackingData);

    /**
     * focusSearch is passed separately from the SearchBox, so one box can be opened with or
     * without search focus.
     */
    void openSearch(@NotNull SearchBox searchBox, @NotNull TrackingData trackingData, boolean focusSearch);

    void openSearchQuery(@NotNull SearchBox searchBox, @NotNull CharSequence charSequence, @NotNull TrackingData trackingData);

    void openIssuePage(IssuePage issuePage, @NotNull TrackingData trackingData);

    /**
     * The list of cell view models is passed along with the article, so the implementation
     * receives the surrounding cells as well as the one opened.
     */
    void openArticle(Article article, List<CellViewModel> list, @NotNull TrackingData trackingData);

    void openLinkWithTitle(Link link, @NotNull String title, @NotNull TrackingData trackingData);

    /**
     * Returns a boolean, so the caller learns an outcome for this header and view rather than
     * firing and forgetting.
     */
    boolean handlePublicationHeader(@NotNull PublicationHeaderViewModel publicationHeaderViewModel, @NotNull View view);

    /**
     * Returns LiveData, so the caller observes a boolean for the publication over time instead of
     * reading it once.
     */
    @NotNull
    LiveData<Boolean> observePublication(Publication publication);

    void openIssue(Issue issue, @NotNull TrackingData trackingData);

    /**
     * Unlike openIssue, this variant takes the source view, a shelf-click flag and an optional
     * popover string, and returns a boolean result.
     */
    boolean openIssueFromView(Issue issue, @NotNull View view, @NotNull TrackingData trackingData, boolean isClickFromShelf, String popover);

    boolean canOpen();

    void openEditions(String publicationId, @NotNull List<PublicationEdition> editions);

    @NotNull
    String resolveLink(@NotNull String linkURL);

    void openUrl(@NotNull String url, @NotNull String title, @NotNull TrackingData trackingData, boolean isClickFromShelf, String popover);

    void close();

    /**
     * Open link to @value gotoAppFunctionality
     */
    void openAppFunctionality(@NotNull GotoAppFunctionalityBase gotoAppFunctionality);

    void openPodcastPromo(PodcastPromo podcastPromo,
                          @NotNull TrackingData trackingData);

    /**
     * Returns ContentGateCallbacks without a NotNull marker, so callers should expect null;
     * canNavigate is the matching boolean query.
     */
    ContentGateCallbacks getNavigationTarget();

    boolean canNavigate();

    ContentGateBaseFragment getScreenState();
}
