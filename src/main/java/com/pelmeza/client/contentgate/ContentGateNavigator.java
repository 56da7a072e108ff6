/*
 * Navigation contract for the content gate screens. The open methods route to a destination such
 * as a search box, publication, podcast, section, issue, article or link, usually with
 * TrackingData. Some of them take a flag to replace the current screen instead of stacking on top
 * of it. Back-stack queries, title lookup and access to the current fragment support the screens.
 * The menu methods take a Continuation and return Object, which is the shape of suspending calls
 * whose result arrives later.
 */
package com.pelmeza.client.contentgate;

import androidx.lifecycle.LiveData;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.audio.models.PodcastEpisode;
import com.pelmeza.client.contentgate.protocol.IssuePage;
import com.pelmeza.client.contentgate.protocol.Link;
import com.pelmeza.client.contentgate.protocol.Podcast;
import com.pelmeza.client.contentgate.protocol.PodcastPromo;
import com.pelmeza.client.contentgate.protocol.Publication;
import com.pelmeza.client.contentgate.protocol.PublicationHeader;
import com.pelmeza.client.contentgate.protocol.SearchBox;
import com.pelmeza.client.data.GotoAppFunctionalityBase;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.di.popupmenu.MenuItem;
import com.pelmeza.di.popupmenu.PopupMenuData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ContentGateNavigator {
    void openSearchBox(SearchBox searchBox, TrackingData trackingData, boolean replacedCurrent);
    void openPublication(Publication publication, TrackingData trackingData, boolean replaceCurrent);
    void openPublicationById(String publicationId, String issueId, TrackingData trackingData, boolean replaceCurrent, String issueName);
    void navigateToFunctionality(GotoAppFunctionalityBase functionality);
    void closeContentGate();
    void clearBackStack();
    boolean canGoBack();
    ContentContextProvider getContentContextProvider();
    void openPodcast(Podcast podcast, TrackingData trackingData);
    void openPodcastEpisode(PodcastEpisode episode, TrackingData trackingData);
    void openSection(String sectionUid, String sectionTitle, TrackingData trackingData);
    void openIssue(Issue issue, TrackingData trackingData);
    void openIssuePage(IssuePage issuePage, TrackingData trackingData);
    /**
     * openArticle and openArticleInList take a raw List of menu options, so its element type is
     * not fixed here.
     */
    void openArticle(Article article, List menuOptions, TrackingData trackingData);

    void openArticleInList(Article article, List menuOptions, TrackingData trackingData);
    void openLink(Link link, boolean replaceCurrent);
    void openLinkWithTitle(Link link, String linkTitle, TrackingData trackingData);
    void submitSearch(SearchBox searchBox, CharSequence filter, TrackingData trackingData);
    void updateFilters(String filterIds, List uiFilterChips);
    void openPodcastPromo(PodcastPromo podcastPromo, TrackingData trackingData);
    /**
     * Returns raw LiveData, so callers observing a publication's state must know its element type.
     */
    LiveData getPublicationState(Publication publication);

    Object showMenu(PopupMenuData menuData, Continuation continuation);
    Object showPublicationMenu(MenuItem menuItem, PublicationHeader publicationHeader, TrackingData trackingData, Continuation continuation);
    Object showIssueMenu(MenuItem menuItem, Issue issue, TrackingData trackingData, Continuation continuation);

    String resolveTitle(String sectionUid);
    ContentGateBaseFragment getCurrentFragment();
    boolean hasPendingNavigation();

    /** Stops (pauses) the audio being played, e.g. when its episode is tapped again. */
    default void stop() {
        // A null fragment, or one hosted by any other activity, makes this a no-op.
        ContentGateBaseFragment fragment = getCurrentFragment();
        // Only a MainPagerActivity host is asked to pause its audio.
        if (fragment != null && fragment.getActivity() instanceof com.pelmeza.client.activity.MainPagerActivity) {
            ((com.pelmeza.client.activity.MainPagerActivity) fragment.getActivity()).pauseAudio();
        }
    }

}
