/*
 * Backs a swipeable article reader. It holds the article list, a Compose pager state whose page
 * count follows that list, a saved flag and a notification stream. A recommendation with a new
 * list replaces the pager state, so readers should go through pagerStateHolder and not keep the
 * pager. Save and remove run in viewModelScope against the repository and flip the saved flag only
 * when the call succeeds. Failures are tracked and reported instead. setArticle refreshes the
 * saved flag and restarts article statistics when the article changes.
 */
package com.pelmeza.client.articles.unbundled

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.AppUtils
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.shared.ArticleRepository
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.SendGA
import app.designsystem.modal.NotificationData
import helpers.TabletDetector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import app.resources.Drawables
import app.resources.StringIds

class UnbundledArticlesViewModel(
    articles: List<Article>,
    internal val initialPage: Int,
    private val context: Context,
    private val statisticsManager: StatisticsManager
) : ViewModel() {

    /**
     * Built here, not passed in, so each view model gets its own repository instance.
     */
    internal val repository: ArticleRepository = UnbundledArticleRepository()
    /**
     * onClickArticleRecommendation replaces this list as a whole; currentArticle and
     * trackArticleAtIndex index into whichever list is current.
     */
    var articles: List<Article> = articles
        private set
    internal val isSaved = mutableStateOf(false)
    val isSavedState: State<Boolean> = isSaved
    private val notificationLiveData = MutableLiveData<NotificationData?>(null)
    val notification: LiveData<NotificationData?> = notificationLiveData
    /**
     * showSavedNotification sets this to 1 on a tablet in portrait and to 0.65 in every other
     * case.
     */
    private val dimAlpha = MutableLiveData(0.65f)
    /**
     * Starts with a page count equal to the constructor list; the init block then jumps to
     * initialPage.
     */
    internal val pagerState = mutableStateOf<PagerState>(InitialArticlePagerState(articles))
    val pagerStateHolder: State<PagerState> = pagerState

    init {
        // scrollToPage suspends, so the jump to initialPage runs in a coroutine and not in the
        // constructor itself.
        viewModelScope.launch {
            pagerState.value.scrollToPage(initialPage)
        }
    }

    /**
     * pageCount reads the list size on each access, so it follows the list given here and not
     * later assignments to articles.
     */
    private class ArticlePagerState(private val articleList: List<Article>) : PagerState() {
        override val pageCount: Int
            get() = articleList.size
    }

    private class InitialArticlePagerState(private val articleList: List<Article>) : PagerState() {
        override val pageCount: Int
            get() = articleList.size
    }

    /**
     * Null when the pager's current page is outside the list, for example while the list is empty.
     */
    val currentArticle: Article?
        get() = articles.getOrNull(pagerState.value.currentPage)

    /**
     * isSaved turns false only after the repository call succeeds; a SaveArticleException leaves
     * the flag as it was, sends a failure tracking event and reports the message.
     */
    private fun removeArticle(article: Article) {
        viewModelScope.launch {
            try {
                repository.removeArticle(article.article_id)
                showSavedNotification(StringIds.reader_remove_article_library_notification_title)
                Track.trackCurationArticle("RemovedFromSaved", article)
                isSaved.value = false
            } catch (t: UnbundledArticleRepository.SaveArticleException) {
                Track.trackCurationArticle("FailedToRemoveFromSaved", article)
                ErrorReporter.reportThrowable(MonitoringException(t.message))
            }
        }
    }

    /**
     * Mirrors removeArticle: isSaved turns true only on success, and a SaveArticleException is
     * tracked and reported.
     */
    private fun saveArticle(article: Article) {
        viewModelScope.launch {
            try {
                repository.saveArticle(article)
                showSavedNotification(StringIds.reader_save_article_library_notification_title)
                Track.trackCurationArticle("AddedToSaved", article)
                isSaved.value = true
            } catch (t: UnbundledArticleRepository.SaveArticleException) {
                Track.trackCurationArticle("FailedToAddToSaved", article)
                ErrorReporter.reportThrowable(MonitoringException(t.message))
            }
        }
    }

    private fun trackArticle(magazineId: String, trackingData: TrackingData) {
        statisticsManager.addArticle2Event(magazineId, trackingData)
    }

    private fun trackArticleOnChange(magazineId: String, trackingData: TrackingData) {
        // Acts only when the current statistics target differs from this id. Open events are
        // closed before the new one is added, so revisiting the same article keeps its session
        // running.
        if (statisticsManager.findArticle2Target() != magazineId) {
            statisticsManager.closeArticle2Events()
            statisticsManager.addArticle2Event(magazineId, trackingData)
        }
    }

    internal fun trackMagazineAction(action: String) {
        SendGA.sendEvent("MagazineAction", "MobileReader", action)
    }

    internal fun showSavedNotification(stringResId: Int) {
        val alpha = if (TabletDetector.isTablet(context) && !AppUtils.isLandscape()) 1f else 0.65f
        this@UnbundledArticlesViewModel.dimAlpha.value = alpha
        // postValue delivers on the main thread, so the repository coroutines can call this; the
        // notification closes itself after 5000 ms.
        this@UnbundledArticlesViewModel.notificationLiveData.postValue(
            NotificationData(
                titleRes = stringResId,
                notificationType = PelmezaDesignSystemNotificationType.POSITIVE,
                iconRes = Drawables.pelmeza_design_system_icon_check_green,
                autoCloseTimeInMillis = 5000
            )
        )
    }

    fun clearNotification() {
        notificationLiveData.postValue(null)
    }

    fun stopTracking() {
        statisticsManager.closeArticle2Events()
    }

    fun trackArticleAtIndex(index: Int, trackingData: TrackingData) {
        // An index past the last article, or any index on an empty list, is ignored without
        // tracking.
        if (articles.isNotEmpty() && index <= articles.lastIndex) {
            val magazineId = articles[index].unwrappedId()
            SendGA.sendScreenView("MobileArticleReader")
            trackArticle(magazineId, trackingData)
        }
    }

    fun trackFeaturedTitleTap() {
        SendGA.sendEvent("FeaturedArticle", "TapTitleButton")
    }

    /** Tracks the opening/closing of the article list sheet. */
    fun toggleArticleInList() {
        trackMagazineAction("ArticleList")
    }

    fun trackSwipe() {
        // Backward wins when both flags are set; with neither set, nothing is tracked.
        val action = when {
            pagerState.value.lastScrolledBackward -> "SwipePrevious"
            pagerState.value.lastScrolledForward -> "SwipeNext"
            else -> null
        }

        action?.let {
            trackMagazineAction(it)
        }
    }

    fun setArticle(article: Article, trackingData: TrackingData) {
        viewModelScope.launch {
            // The saved lookup runs asynchronously, so isSaved can still hold the previous
            // article's value until it completes, while the tracking below runs at once.
            isSaved.value = repository.getArticleSavedState(article.unwrappedId())
        }
        trackArticleOnChange(article.unwrappedId(), trackingData)
    }

    fun tapPageNext(compositionCoroutineContext: CoroutineContext) {
        // Returns early on the last page, so target never passes the final index; for example, on
        // page 2 of 5 the target is 3.
        if (!pagerState.value.canScrollForward) return
        val target = pagerState.value.currentPage + 1
        viewModelScope.launch(
            block = UnbundledArticlesViewModelTapPageNextClosure(compositionCoroutineContext, this, target)
        )
    }

    fun tapPagePrevious(compositionCoroutineContext: CoroutineContext) {
        // Nothing happens on page 0, so target is never negative.
        if (!pagerState.value.canScrollBackward) return
        val target = pagerState.value.currentPage - 1
        viewModelScope.launch(
            block = UnbundledArticlesViewModelTapPagePreviousClosure(compositionCoroutineContext, this, target)
        )
    }

    companion object

    fun toggleSaved(article: Article?) {
        if (article == null) return
        // The notification is cleared and then set at once for the chosen action; the coroutine
        // posts its own notification again once the repository call succeeds.
        notificationLiveData.value = null
        // The branch follows the flag as it stands now, not a fresh repository lookup.
        if (isSaved.value) {
            removeArticle(article)
            notificationLiveData.value = NotificationData(
                titleRes = StringIds.reader_remove_article_library_notification_title,
                notificationType = PelmezaDesignSystemNotificationType.POSITIVE,
                iconRes = Drawables.pelmeza_design_system_icon_check_green
            )
        } else {
            saveArticle(article)
            notificationLiveData.value = NotificationData(
                titleRes = StringIds.reader_save_article_library_notification_title,
                notificationType = PelmezaDesignSystemNotificationType.POSITIVE,
                iconRes = Drawables.pelmeza_design_system_icon_check_green
            )
        }
    }

    fun onClickArticleRecommendation(selectedIndex: Int, articleList: List<Article>) {
        // The list and a new pager state are swapped together, so pageCount matches the new list
        // before the scroll to selectedIndex.
        articles = articleList
        pagerState.value = ArticlePagerState(articleList)
        viewModelScope.launch {
            pagerState.value.scrollToPage(selectedIndex)
        }
    }

    /**
     * Creation takes only the list and the start page; context and statisticsManager must come
     * from whatever implements this.
     */
    interface Factory {
        fun create(articles: List<Article>, initialPage: Int): UnbundledArticlesViewModel
    }
}
