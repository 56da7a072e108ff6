/*
 * Sends app analytics: each track function turns a UI or playback event into a Firebase Analytics
 * event, one or more hits on the unsampled Google Analytics tracker, or both. Content-gate taps
 * first pass through validateTrackingData, which only reports incomplete TrackingData to
 * ErrorReporter and never stops the send. The same context fields then go to Firebase through
 * addTrackingIdsToBundle and to GA through addTrackingDimensions. The Firebase instance is created
 * lazily on first use, and backend statistics events run on a main-thread coroutine scope.
 * AudioPlaybackTracker keeps one shared current trackable that must be set before a playback end
 * is reported.
 */
package com.pelmeza.client

import android.os.Bundle
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelmeza.client.audio.models.ListeningSpeedOption
import com.pelmeza.client.contentgate.protocol.IssuePage
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Podcast
import com.pelmeza.client.contentgate.protocol.PodcastPromo
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.StatisticsEvent
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.GaHitBuilder
import com.pelmeza.client.utils.ScreenViewHit
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.SendGA.GaCategories
import com.pelmeza.client.utils.SendGA.GaCustomDimensions
import com.pelmeza.client.utils.TextUtils2
import com.pelmeza.client.utils.ExceptionHandlers.createExceptionHandler
import logging.LogFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object Track {
    /**
     * Created on the first read of firebaseAnalytics, not when the object initializes, so
     * PelmezaClient.getInstance() must already return a client with an app context by the first
     * call that logs to Firebase.
     */
    private val analyticsLazy = lazy { createFirebaseAnalytics() }
    /**
     * Deferred the same way and exposed only through the internal launchDarklyClient getter.
     */
    private val launchDarklyClientLazy = lazy { createLaunchDarklyClient() }
    /**
     * Main-dispatcher scope named after this object, with the context from createExceptionHandler
     * added for failures inside blocks launched by backendStatisticsEvent.
     */
    private val coroutineScope =
        MainScope() + CoroutineName(Track::class.java.simpleName) + createExceptionHandler()

    private val firebaseAnalytics
        get() = analyticsLazy.value
    internal val launchDarklyClient
        get() = launchDarklyClientLazy.value
    /**
     * Looked up through SendGA on every access instead of being cached; every GA hit built in this
     * object is handed to this wrapper through onResult.
     */
    internal val unsampledTracker
        get() = SendGA.getTrackerWrapper(SendGA.TrackerName.APP_UNSAMPLED_TRACKER)

    private fun createFirebaseAnalytics(): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(PelmezaClient.getInstance().appContext)
    }

    private fun createLaunchDarklyClient() = PelmezaClient.getInstance().launchDarklyClient

    /**
     * Copies only the non-null tracking fields into a Firebase bundle, so absent values are left
     * out instead of being stored as null. The declared section index and the actual rendered
     * position go under separate keys, index_of_list_in_context and position_of_list_in_context,
     * because validateTrackingData allows the two to differ.
     */
    private fun addTrackingIdsToBundle(bundle: Bundle, trackingData: TrackingData) {
        trackingData.contextTrackingId?.let {
            bundle.putString("context_tracking_id", it)
        }
        trackingData.sectionTrackingId?.let {
            bundle.putString("section_tracking_id", it)
        }
        trackingData.indexOfItemInList?.let {
            bundle.putInt("index_of_item_in_list", it)
        }
        trackingData.indexOfSectionInContext?.let {
            bundle.putInt("index_of_list_in_context", it)
        }
        trackingData.actualSectionPositionInContext?.position?.let {
            bundle.putInt("position_of_list_in_context", it)
        }
    }

    /**
     * GA counterpart of addTrackingIdsToBundle: AppNavigationRoot is always set, the optional
     * fields only when non-null, and integer positions are turned into strings, e.g.
     * indexOfItemInList 4 becomes "4". Callers add their hit-specific dimensions before or after
     * this call.
     */
    private fun addTrackingDimensions(hitBuilder: GaHitBuilder, trackingData: TrackingData) {
        hitBuilder.setDimension(GaCustomDimensions.AppNavigationRoot, trackingData.appNavigationRoot)

        trackingData.rootContextTrackingId?.let {
            hitBuilder.setDimension(GaCustomDimensions.RootContentContext, it)
        }
        trackingData.rootContextSectionTrackingId?.let {
            hitBuilder.setDimension(GaCustomDimensions.RootContentContextSection, it)
        }
        trackingData.rootContextSectionPosition?.let {
            hitBuilder.setDimension(GaCustomDimensions.RootContentContextSectionPosition, it.toString())
        }
        trackingData.contextTrackingId?.let {
            hitBuilder.setDimension(GaCustomDimensions.CurrentContentContext, it)
        }
        trackingData.actualSectionPositionInContext?.position?.let {
            hitBuilder.setDimension(GaCustomDimensions.CurrentContentContextSectionPosition, it.toString())
        }
        trackingData.indexOfItemInList?.let {
            hitBuilder.setDimension(GaCustomDimensions.IndexInList, it.toString())
        }
    }

    /**
     * Reached only through trackLinkTap: an alert-card link never produces the Firebase openedLink
     * event, only this GA hit, with the link tracking id added as an extra dimension.
     */
    private fun trackAlertCardCta(trackingData: TrackingData, link: Link) {
        trackingData.validateTrackingData()

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            // Unlike most module hits in this object, a null section tracking id is passed through
            // here as is, not replaced by "missing".
            setAction(trackingData.sectionTrackingId)
            setLabel("Alert card CTA tapped")

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.CTALinkTrackingId, link.tracking_id)
        })
    }

    /**
     * Sends a single GA hit and no Firebase event; validation reports problems but does not block
     * the hit.
     */
    fun trackAlertCardDismissed(trackingData: TrackingData) {
        trackingData.validateTrackingData()

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId)
            setLabel("Alert card dismissed")

            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * One tap produces two GA hits: a module-interaction hit and a Search hit labelled as a
     * keyword result click. Both carry the magazine title and the shared context dimensions.
     */
    fun trackIssuePageTap(issuePage: IssuePage, trackingData: TrackingData) {
        trackingData.validateTrackingData()

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("Page Tapped")

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.MagazineTitle, issuePage.content?.title)
            // Kotlin templates render nulls as text: content title "T", issue "5" and page 12 give
            // "T/5/Page 12", while null content gives "null/null/Page 12".
            setDimension(
                GaCustomDimensions.ArticleInfo,
                "${issuePage.content?.title}/${issuePage.content?.issue}/Page ${issuePage.page}"
            )
        })

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Search)
            setAction("interactions")
            setLabel("Click on result: Keyword")

            setDimension(GaCustomDimensions.MagazineTitle, issuePage.content?.title)

            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * uiType sets both how strict validation is and the GA label. It is compared with fixed
     * strings, so any value not listed here gets the strict validation path.
     */
    fun trackLinkTap(link: Link, uiType: String, trackingData: TrackingData) {
        if (uiType == "alert_card") {
            trackAlertCardCta(trackingData, link)
            return
        }

        // Example: "more_button" tolerates a null indexOfItemInList, and "navigation_pill"
        // tolerates a null sectionTrackingId and indexOfSectionInContext. searchType and
        // contextTrackingId stay required for every uiType.
        val allowMissingItemIndex = uiType == "more_button" || uiType == "all_categories"
        val allowMissingSectionIndex = uiType == "navigation_pill" || uiType == "navigation_pill_sub_item"
        trackingData.validateTrackingData(allowMissingItemIndex, allowMissingSectionIndex)

        // The Firebase event and the GA hit carry the same link tracking id; only the Firebase
        // bundle also records the url, link type and raw uiType.
        firebaseAnalytics.logEvent(
            "openedLink", Bundle().apply {
                putString("tracking_id", link.tracking_id)
                putString("item_name", link.title)
                putString("url", link.url)
                putString("link_type", link.link_type)
                putString("ui_type", uiType)

                addTrackingIdsToBundle(this, trackingData)
            }
        )

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("Link Tapped ($uiType)")

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.LinkTrackingId, link.tracking_id)
        })
    }

    /**
     * Deep-linked opens return before validation, so no Firebase or GA event is sent for them at
     * all.
     */
    fun trackArticleTap(article: Article, trackingData: TrackingData) {
        if (trackingData.appNavigationRoot == "deeplink") {
            return
        }

        trackingData.validateTrackingData()

        firebaseAnalytics.logEvent(
            "select_content",
            Bundle().apply {
                putString("item_id", article.article_id)
                putString("item_name", article.head_line)
                putString("publication_title", article.title)
                putString("content_type", "article")

                addTrackingIdsToBundle(this, trackingData)
            }
        )

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("Article Tapped")

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.ArticleTitle, article.head_line)
            setDimension(GaCustomDimensions.MagazineTitle, article.title)
        })
    }

    /**
     * Same shape as trackArticleTap but without the deep-link exit; the issue id also goes into
     * the IssueID dimension.
     */
    fun trackIssueTap(issue: Issue, trackingData: TrackingData) {
        trackingData.validateTrackingData()

        firebaseAnalytics.logEvent(
            "select_content",
            Bundle().apply {
                putString("item_id", issue.mIssueId)
                putString("item_name", issue.mTitle)
                putString("content_type", "issue")

                addTrackingIdsToBundle(this, trackingData)
            }
        )

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("Issue Tapped")

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.MagazineTitle, issue.mTitle)
            setDimension(GaCustomDimensions.IssueID, issue.mIssueId)
        })
    }

    /**
     * The search click hit from trackSearchClick is sent first, and only when itemKind is a search
     * kind; the Firebase select_content event and the module GA hit follow. A null edition is
     * stored in the bundle and the dimension as given.
     */
    fun trackPublicationTap(publicationId: String, publicationTitle: String, trackingData: TrackingData, edition: String?) {
        trackingData.validateTrackingData()

        trackSearchClick(trackingData, magazineTitle = publicationTitle)

        firebaseAnalytics.logEvent(
            "select_content",
            Bundle().apply {
                putString("item_id", publicationId)
                putString("item_name", publicationTitle)
                putString("content_type", "publication")
                putString("selectedEdition", edition)

                addTrackingIdsToBundle(this, trackingData)
            }
        )

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("Publication Tapped")

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.MagazineTitle, publicationTitle)
            setDimension(GaCustomDimensions.Edition, edition)
        })
    }

    /**
     * Both checks only report to ErrorReporter and then fall through, so a wrong link type or an
     * empty tracking id still produces a screen view.
     */
    fun trackContextLink(contextLink: Link) {
        if (contextLink.link_type != "context") {
            ErrorReporter.reportError(AssertionError("Wrong link type"))
        }

        if (contextLink.tracking_id.isNullOrEmpty()) {
            ErrorReporter.reportError(AssertionError("Missing tracking ID"))
        }

        // When sanitize yields null, the fixed fallback name is used, so a screen view is sent on
        // every call.
        SendGA.sendScreenView(TextUtils2.sanitize(contextLink.tracking_id) ?: "missing CG context")
    }

    /**
     * Declared as a member extension, so it can be called only inside Track or with Track in
     * scope. It never throws and returns nothing; each problem is reported as an AssertionError
     * through ErrorReporter, and the caller goes on sending.
     */
    fun TrackingData.validateTrackingData(
        allowMissingItemIndex: Boolean = false,
        allowMissingSectionIndex: Boolean = false
    ) {
        if (!isContentGate) {
            // Only ContentGate tracking data is validated
            return
        }

        // Blank strings count as missing just like null, so "" or "  " also triggers the report.
        val searchTypeMissing = searchType.isNullOrBlank()
        val contextTrackingIdMissing = contextTrackingId.isNullOrBlank()
        val sectionTrackingIdMissing = sectionTrackingId.isNullOrBlank()
        val indexOfItemInListMissing = indexOfItemInList == null
        val indexOfSectionInContextMissing = indexOfSectionInContext == null

        // searchType and contextTrackingId are required whatever the flags say.
        // allowMissingSectionIndex waives both sectionTrackingId and indexOfSectionInContext, and
        // allowMissingItemIndex waives only indexOfItemInList.
        if (searchTypeMissing ||
            contextTrackingIdMissing ||
            (!allowMissingSectionIndex && sectionTrackingIdMissing) ||
            (!allowMissingItemIndex && indexOfItemInListMissing) ||
            (!allowMissingSectionIndex && indexOfSectionInContextMissing)
        ) {
            ErrorReporter.reportError(
                AssertionError(
                    "TrackingData incomplete: " +
                            "searchTypeMissing: $searchTypeMissing " +
                            "contextTrackingIdMissing: $contextTrackingIdMissing " +
                            "sectionTrackingIdMissing: $sectionTrackingIdMissing " +
                            "indexOfItemInListMissing: $indexOfItemInListMissing " +
                            "indexOfSectionInContextMissing: $indexOfSectionInContextMissing"
                )
            )
        }

        // A second check, independent of the first: the declared section index must be at least
        // the actual rendered position. Index 2 with position 2 passes, position 3 is reported,
        // and a null position is reported too; a null index skips the check.
        val actualPosition = actualSectionPositionInContext?.position
        // Read into a local so the null check smart-casts it for the comparison that follows.
        val indexOfSectionInContext = this.indexOfSectionInContext
        if (indexOfSectionInContext != null && (actualPosition == null || actualPosition > indexOfSectionInContext)) {
            ErrorReporter.reportError(AssertionError("indexOfSectionInContext: $indexOfSectionInContext is not >= actual position: $actualPosition"))
        }
    }

    /**
     * Firebase only and without validation; a null articleId is stored in the bundle as given.
     */
    fun trackMobileReadingArticle(articleId: String?) {
        firebaseAnalytics.logEvent(
            "select_content",
            Bundle().apply {
                putString("item_id", articleId)
                putString("content_type", "mobile_reading_article")
            }
        )
    }

    /**
     * Uses searchType as the action instead of sectionTrackingId, as the other Search-category
     * hits do.
     */
    fun trackRemoveRecentSearch(trackingData: TrackingData) {
        trackingData.validateTrackingData()

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Search)
            setAction(trackingData.searchType)
            setLabel("Click: RemoveRecent")

            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * Only a GA module-interaction hit is sent; there is no Firebase event for a search box tap.
     */
    fun trackSearchBoxTap(trackingData: TrackingData) {
        trackingData.validateTrackingData()

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("SearchBox Tapped")

            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * Firebase only and without validateTrackingData, so incomplete tracking data is sent without
     * any report.
     */
    fun trackPlaylistPlay(trackingData: TrackingData, playlistId: String) {
        firebaseAnalytics.logEvent("interaction", Bundle().apply {
            putString("action", "tapped_to_play")
            putString("object", playlistId)

            putString("app_navigation_root", trackingData.appNavigationRoot)
            putString("current_context", trackingData.contextTrackingId)
        })
    }

    /**
     * additionalMetric is a pair of metric index and value: Pair(3, 2.7) sets metric 3 to 2.7f.
     * toInt truncates a fractional first element, so 3.9 also targets metric 3. Without the
     * optional pairs, only category, action and label are sent.
     */
    fun trackProfileInteraction(
        action: String,
        label: String,
        additionalDimension: Pair<GaCustomDimensions, String>? = null,
        additionalMetric: Pair<Number, Number>? = null
    ) {
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ProfileInteractions)
            setAction(action)
            setLabel(label)
            if (additionalDimension != null) {
                setDimension(additionalDimension.first, additionalDimension.second)
            }
            if (additionalMetric != null) {
                setMetric(additionalMetric.first.toInt(), additionalMetric.second.toFloat())
            }
        })
    }

    /**
     * Logs locally, then sends the assignment to both Firebase and GA. The GA dimension joins name
     * and group, e.g. "onboarding: B", or "onboarding: null" when value is null. The same text is
     * written to both the session-scope and hit-scope experiment dimensions.
     */
    fun trackExperimentVariant(experimentName: String, value: String?) {
        LogFactory.tag("Track").log("Participating in experiment: $experimentName group: $value")
        firebaseAnalytics.logEvent("VariantsSet", Bundle().apply {
            putString("experimentName", experimentName)
            putString("experimentValue", value)
        })

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Experiments)
            setAction("VariantsSet")
            setLabel(experimentName)
            val dimensionValue = "$experimentName: $value"
            setDimension(GaCustomDimensions.ExperimentVersionSession, dimensionValue)
            setDimension(GaCustomDimensions.ExperimentVersionHit, dimensionValue)
        })
    }

    /**
     * Example of articleInfo: title "T" with a published date gives "T ", then the formatMonthYear
     * text, then "/Page 0". With no date the month is empty, giving "T /Page 0". The page part is
     * the literal 0 on every call.
     */
    fun trackCurationArticle(event: String, article: Article) {
        val publishedDate = article.published_date
        val month = if (publishedDate == null) {
            ""
        } else {
            AppUtils.formatMonthYear(publishedDate)
        }
        val articleInfo = article.title + " " + month + "/" + "Page " + 0;
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ArticleAction);
            setAction("Curation");
            setLabel(event);
            setDimension(GaCustomDimensions.MagazineTitle, article.title);
            setDimension(GaCustomDimensions.ArticleTitle, article.head_line);
            setDimension(GaCustomDimensions.ArticleInfo, articleInfo);
        })
    }

    /**
     * GA only, filed under the Experiments category with a fixed action and label; only the
     * magazine title dimension varies.
     */
    fun trackIssueButtonTap(issue: Issue) {
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Experiments);
            setAction("ArticleButtonLayout");
            setLabel("ButtonTapped (RDS)");
            setDimension(GaCustomDimensions.MagazineTitle, issue.mTitle);
        })
    }

    /**
     * Accepts a null link; each field is then stored as null in the bundle.
     */
    fun trackContentGateSearchShown(link: Link?) {
        firebaseAnalytics.logEvent("contentGateSearchTabShown", Bundle().apply {
            putString("context_tracking_id", link?.tracking_id)
            putString("item_name", link?.title)
            putString("url", link?.url)
        })
    }

    /**
     * Same bundle layout as the search-tab event; only the event name differs.
     */
    fun trackContentGateDiscoverShown(link: Link?) {
        firebaseAnalytics.logEvent("contentGateDiscoverTabShown", Bundle().apply {
            putString("context_tracking_id", link?.tracking_id)
            putString("item_name", link?.title)
            putString("url", link?.url)
        })
    }

    /**
     * Every argument is optional, and each is applied only when non-empty. screen is stored in the
     * MagazineTitle dimension and magazine in ArticleTitle. A call with only a label sends a Share
     * hit with no action and no dimensions.
     */
    fun trackShare(action: String? = null, label: String?, screen: String? = null, magazine: String? = null) {
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Share)
            if (!action.isNullOrEmpty()) setAction(action)
            if (!label.isNullOrEmpty()) setLabel(label)
            if (!screen.isNullOrEmpty()) setDimension(GaCustomDimensions.MagazineTitle, screen)
            if (!magazine.isNullOrEmpty()) setDimension(GaCustomDimensions.ArticleTitle, magazine)

        })
    }

    /**
     * Passes the screen name to the tracker's onError first, then sends a ScreenViewHit wrapping
     * the caller's builder.
     */
    fun trackScreenView(screen: String, hitBuilder: HitBuilders.ScreenViewBuilder) {
        unsampledTracker.onError(screen)
        unsampledTracker.onResult(ScreenViewHit(screen, hitBuilder))
    }

    /**
     * Only events whose getType() returns 1 are handled; all others are dropped without a report.
     * The work runs in TrackBackendStatisticsEventClosure, launched on the main-thread scope, so
     * this call returns before that work finishes.
     */
    fun backendStatisticsEvent(event: StatisticsEvent) {
        if (event.getType() == 1) {
            coroutineScope.launch(block = TrackBackendStatisticsEventClosure(event))
        }
    }

    /**
     * The podcast id dimension is added only when the podcast has an id; the index and position
     * dimensions set next are also set by addTrackingDimensions, from the same fields.
     */
    fun trackPodcastTap(podcast: Podcast, trackingData: TrackingData) {
        trackingData.validateTrackingData()
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("Podcast Tapped")

            podcast.id?.let {
                setDimension(GaCustomDimensions.PodcastID, podcast.id)
            }
            trackingData.indexOfItemInList?.let {
                setDimension(GaCustomDimensions.IndexInList, it.toString())
            }
            trackingData.actualSectionPositionInContext?.position?.let {
                setDimension(GaCustomDimensions.CurrentContentContextSectionPosition, it.toString())
            }
            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * The podcast id and publication title dimensions are each added only when non-null.
     */
    fun trackPodcastPromoTap(podcastPromo: PodcastPromo, trackingData: TrackingData) {
        trackingData.validateTrackingData()
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("PodcastPromo Tapped")

            podcastPromo.podcast_id?.let {
                setDimension(GaCustomDimensions.PodcastID, podcastPromo.podcast_id)
            }
            podcastPromo.publication_title?.let {
                setDimension(GaCustomDimensions.MagazineTitle, podcastPromo.publication_title)
            }
            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * Carries only the shared context dimensions; nothing about the episode itself is sent.
     */
    fun trackPodcastEpisodeTap(trackingData: TrackingData) {
        trackingData.validateTrackingData()
        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.ModuleInteractions)
            setAction(trackingData.sectionTrackingId ?: "missing")
            setLabel("PodcastEpisode Tapped")
            addTrackingDimensions(this, trackingData)
        })
    }

    /**
     * Sends one Firebase event and up to three GA hits: an optional search click through
     * trackSearchClick, the performedSearch event, a SearchedTerm hit with the query as a
     * dimension, and a searchTerms hit with the query as label and searchType as a dimension.
     * Validation waives only the item index.
     */
    fun trackSearchPerformed(searchBox: SearchBox, query: CharSequence, trackingData: TrackingData) {
        trackingData.validateTrackingData(allowMissingItemIndex = true)
        val queryString = query.toString()
        trackSearchClick(trackingData, queryString)

        firebaseAnalytics.logEvent("performedSearch", Bundle().apply {
            putString("tracking_id", searchBox.tracking_id)
            putString("search_term", query.toString())
            putString("search_url", searchBox.search_url)

            addTrackingIdsToBundle(this, trackingData)
        })

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Search)
            setAction(trackingData.searchType)
            setLabel("SearchedTerm")

            addTrackingDimensions(this, trackingData)
            setDimension(GaCustomDimensions.SearchTerm, queryString)

        })

        unsampledTracker.onResult(GaHitBuilder().apply {
            setCategory(GaCategories.Search)
            setAction("searchTerms")
            setLabel(queryString)

            addTrackingDimensions(this, trackingData)

            setDimension(GaCustomDimensions.SearchType, trackingData.searchType)
        })
    }

    /**
     * Adds one Search hit whose label depends on itemKind, or nothing when itemKind is null; the
     * three branches differ only in label. The search term and magazine title dimensions are added
     * only when passed, e.g. trackPublicationTap passes only the title.
     */
    private fun trackSearchClick(
        trackingData: TrackingData,
        searchTerm: String? = null,
        magazineTitle: String? = null
    ) {
        when (trackingData.itemKind) {
            ItemKind.SEARCH_SEE_ALL_RESULTS -> {
                unsampledTracker.onResult(GaHitBuilder().apply {
                    setCategory(GaCategories.Search)
                    setAction(trackingData.searchType)
                    setLabel("Click: See all results")

                    addTrackingDimensions(this, trackingData)
                    searchTerm?.let {
                        setDimension(GaCustomDimensions.SearchTerm, it)
                    }

                    magazineTitle?.let {
                        setDimension(GaCustomDimensions.MagazineTitle, it)
                    }
                })
            }
            ItemKind.SEARCH_SUGGESTION -> {
                unsampledTracker.onResult(GaHitBuilder().apply {
                    setCategory(GaCategories.Search)
                    setAction(trackingData.searchType)
                    setLabel("Click: Suggested")

                    addTrackingDimensions(this, trackingData)
                    searchTerm?.let {
                        setDimension(GaCustomDimensions.SearchTerm, it)
                    }

                    magazineTitle?.let {
                        setDimension(GaCustomDimensions.MagazineTitle, it)
                    }
                })
            }
            ItemKind.SEARCH_RECENT -> {
                unsampledTracker.onResult(GaHitBuilder().apply {
                    setCategory(GaCategories.Search)
                    setAction(trackingData.searchType)
                    setLabel("Click: Recent")

                    addTrackingDimensions(this, trackingData)
                    searchTerm?.let {
                        setDimension(GaCustomDimensions.SearchTerm, it)
                    }

                    magazineTitle?.let {
                        setDimension(GaCustomDimensions.MagazineTitle, it)
                    }
                })
            }
            null -> {}
        }
    }

    /**
     * Tracks audio playback events of the current trackable.
     */
    object AudioPlaybackTracker {
        /**
         * Shared mutable state: set by setCurrentTrackable, read and then cleared by
         * trackPlaybackEnded. trackSpeedChange and trackSkip do not read it; they take their
         * trackable as an argument.
         */
        private var currentTrackable: PlaybackTrackable? = null

        /**
         * Playback item that can be tracked.
         */
        sealed class PlaybackTrackable {
            /**
             * Chooses the GA category, so article audio and podcast playback are reported under
             * different categories.
             */
            abstract val category: GaCategories

            abstract fun getCustomDimensions(): Set<Pair<GaCustomDimensions, String>>

            /**
             * Returns the article id alone, or together with the magazine title when one is given.
             */
            class ArticleTrackable(val id: String, private val magazineTitle: String?) : PlaybackTrackable() {
                override val category = GaCategories.TextToSpeech
                override fun getCustomDimensions(): Set<Pair<GaCustomDimensions, String>> {
                    return if (magazineTitle != null) setOf(
                        Pair(GaCustomDimensions.ArticleId, id),
                        Pair(GaCustomDimensions.MagazineTitle, magazineTitle)
                    ) else setOf(Pair(GaCustomDimensions.ArticleId, id))
                }
            }

            class PodcastTrackable(val id: String) : PlaybackTrackable() {
                /**
                 * Built once per instance, since the id cannot change after construction.
                 */
                private val customDimensions = setOf(Pair(GaCustomDimensions.PodcastID, id))
                override val category = GaCategories.Podcast
                override fun getCustomDimensions() = customDimensions
            }
        }

        /**
         * Sets the trackable whose playback end is reported next.
         *
         * @param trackable Any object that can be tracked.
         */
        fun setCurrentTrackable(trackable: PlaybackTrackable) {
            currentTrackable = trackable
        }

        /**
         * Reports the end of playback of the current trackable and clears it.
         */
        fun trackPlaybackEnded(playbackSpeed: Float, playbackDurationSeconds: Long) {
            // Only tracked when the duration is at least 0.2.
            if (playbackDurationSeconds >= 0.2) {
                // playbackDurationSeconds is a Long compared with 0.2, so 0 and negative durations
                // are skipped and 1 second or more is sent.
                unsampledTracker.onResult(
                    GaHitBuilder().apply {
                        // If no trackable was set, the category is null and no trackable
                        // dimensions are added, but the hit is still sent with the duration and
                        // speed.
                        setCategory(currentTrackable?.category)
                        setAction("Playback")
                        setLabel("Ended")
                        setValue(playbackDurationSeconds)

                        currentTrackable?.getCustomDimensions()
                            ?.forEach { setDimension(it.first, it.second) }

                        setDimension(GaCustomDimensions.PlaybackSpeed, playbackSpeed.toString())
                    }
                )
            }
            // Cleared even when the hit was skipped, so each setCurrentTrackable covers one
            // playback end; a later end without a new set sends a hit with no category.
            currentTrackable = null
        }

        /**
         * Uses the passed trackable only for its category; unlike trackSkip, its dimensions are
         * not attached. The speed is sent as listeningSpeed.speed converted to text.
         */
        fun trackSpeedChange(type: SpeedEventType, trackable: PlaybackTrackable, listeningSpeed: ListeningSpeedOption) {
            unsampledTracker.onResult(
                GaHitBuilder().apply {
                    setCategory(trackable.category)
                    setAction("PlaybackSettings")
                    setLabel(type.label)
                    setDimension(GaCustomDimensions.PlaybackSpeed, listeningSpeed.speed.toString())
                }
            )
        }

        /**
         * Works without currentTrackable and attaches the passed trackable's own dimensions to the
         * hit.
         */
        fun trackSkip(type: SkipEventType, trackable: PlaybackTrackable) {
            unsampledTracker.onResult(
                GaHitBuilder().apply {
                    setCategory(trackable.category)
                    setAction("Playback")
                    setLabel(type.label)

                    trackable
                        .getCustomDimensions()
                        .forEach { setDimension(it.first, it.second) }
                }
            )
        }

        /**
         * label is the exact text sent as the GA label, so renaming it changes the reported data.
         */
        enum class SpeedEventType(val label: String) {
            SPEED_SELECTOR_DISMISSED("SpeedSelectorDismissed"),
            SPEED_SELECTED("SpeedSelected")
        }

        /**
         * Each label is sent verbatim as the GA label of a Playback skip hit.
         */
        enum class SkipEventType(val label: String) {
            SKIP_BACKWARD("Skipped Backward"),
            SKIP_FORWARD("Skipped Forward"),
            SKIP_WITH_SEEKBAR("Jumped Using Seek Bar"),
            SKIP_TO_NEXT("Skipped To Next"),
            SKIP_TO_PREVIOUS("Skipped To Previous"),
            SKIP_TO_BEGINNING("Skipped To Beginning")
        }
    }
}
