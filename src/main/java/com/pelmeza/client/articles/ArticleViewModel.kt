/*
 * Backs an article reader screen by exposing LiveData for the selected article's fetch result, the
 * page index, the saved flag, a transient notification and a font scale. fetchArticles takes the
 * selected article, plus a window of neighbours when both the swipe and text-to-speech flags are
 * on, and fetches them in one blocking batch call. It then keeps only the successful results and
 * posts either that list with the selected article's position or an error. setArticle loads the
 * saved flag, and toggleSaved reads it to choose between removing and saving. Both of those run in
 * viewModelScope, change the flag only after the repository succeeds, and post a positive
 * notification.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.AppUtils
import com.pelmeza.client.DrawableRes
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.parseddata.Article
import app.designsystem.modal.NotificationData as PelmezaDesignSystemNotificationData
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.reader.ArticleListItem
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.getValueOrThrow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlin.math.max
import kotlin.math.min

/**
 * All article data and saved state come from the repository; createFactory is how a
 * ViewModelProvider supplies it.
 */
class ArticleViewModel(private val repository: ArticleRepository) : ViewModel() {

    /**
     * Starts at 0 and is handed out as MutableLiveData by getPageIndex, so callers can both
     * observe and write it.
     */
    private val pageIndex: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Starts false, so a toggle before setArticle has answered is treated as a save.
     */
    private val isSavedMutable = MutableLiveData<Boolean>(false)
    private val isSavedLive: LiveData<Boolean> = isSavedMutable

    private val notificationMutable = MutableLiveData<PelmezaDesignSystemNotificationData?>(null)
    private val notificationLive: LiveData<PelmezaDesignSystemNotificationData?> = notificationMutable

    // State of the selected article and its prefetched neighbours
    private val articleStateMutable = MutableLiveData<ArticleFetchState>()
    private val articleStateLive: LiveData<ArticleFetchState> = articleStateMutable

    /**
     * The default 0.65 equals the phone or landscape value that showSaveNotification picks.
     */
    private val fontScaleMutable: MutableLiveData<Float> = MutableLiveData(0.65f)

    companion object {
        // The factory ignores modelClass and always builds an ArticleViewModel, which is why the
        // cast is unchecked.
        fun createFactory(repository: ArticleRepository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return ArticleViewModel(repository) as T
                }
            }
        }
    }

    /**
     * Example: pageIndex 0, preceding 1, following 2, 10 articles gives start max(-1, 0) = 0 and
     * end min(3, 10) = 3, so items 0 to 2 are returned. The window is clamped at both ends, and
     * the selected article is always inside it.
     */
    private fun getAdjacentArticles(articles: List<Article>, pageIndex: Int): List<Article> {
        return if (FeatureFlags.swipeArticleFlag.isSwipeEnabled() && FeatureFlags.textToSpeechFlag.isTextToSpeechEnabled(PelmezaClient.getInstance().getAppContext().resources)) {
            val prefetchAmount = FeatureFlags.swipeArticleFlag.getPrefetchCount()
            val startIndex = max(pageIndex - prefetchAmount.preceding, 0)
            val endIndex = min(pageIndex + prefetchAmount.following + 1, articles.size)
            articles.subList(startIndex, endIndex)
        } else {
            // Only the selected article
            listOf(articles[pageIndex])
        }
    }

    private fun filterSuccessful(items: List<ArticleListItem>): List<ArticleListItem> {
        // Remove failed results from the list
        return items.filter { it.getResult().success }
    }

    /**
     * The flag and notification change only after the repository call returns. A
     * SaveArticleException is tracked and reported and leaves the flag as it was.
     */
    private fun removeArticle(article: Article) {
        viewModelScope.launch {
            try {
                repository.removeArticle(article.article_id)
                showSaveNotification(StringResources.reader_remove_article_library_notification_title)
                Track.trackCurationArticle("RemovedFromSaved", article)
                isSavedMutable.value = false
            } catch (e: UnbundledArticleRepository.SaveArticleException) {
                Track.trackCurationArticle("FailedToRemoveFromSaved", article)
                ErrorReporter.reportThrowable(MonitoringException(e.errorMessage))
            }
        }
    }

    /**
     * Mirrors removeArticle: it sets the flag to true only on success, and a failure leaves the
     * flag unchanged.
     */
    private fun saveArticle(article: Article) {
        viewModelScope.launch {
            try {
                repository.saveArticle(article)
                showSaveNotification(StringResources.reader_save_article_library_notification_title)
                Track.trackCurationArticle("AddedToSaved", article)
                isSavedMutable.value = true
            } catch (e: UnbundledArticleRepository.SaveArticleException) {
                Track.trackCurationArticle("FailedToAddToSaved", article)
                ErrorReporter.reportThrowable(MonitoringException(e.errorMessage))
            }
        }
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun clearNotification() {
        notificationMutable.postValue(null)
    }

    /**
     * Example: a tablet in portrait gets 1.0, and a tablet in landscape or any phone gets 0.65.
     * The scale is set directly with value, which requires the main thread, while the notification
     * is posted and closes itself after 5000 ms.
     */
    private fun showSaveNotification(title: Int) {
        val fontScale: Float = if (PelmezaClient.isTablet(PelmezaClient.getInstance().getAppContext().resources) && !AppUtils.isLandscape()) {
            1.0f
        } else {
            0.65f
        }
        fontScaleMutable.value = fontScale

        notificationMutable.postValue(
            PelmezaDesignSystemNotificationData(
                titleRes = title,
                notificationType = PelmezaDesignSystemNotificationType.POSITIVE,
                iconRes = DrawableRes.pelmeza_design_system_icon_check_green,
                autoCloseTimeInMillis = 5_000L
            )
        )
    }

    fun getNotification(): LiveData<PelmezaDesignSystemNotificationData?> {
        return notificationLive
    }

    fun getFontScale(): MutableLiveData<Float> {
        return fontScaleMutable
    }

    fun getArticleState(): LiveData<ArticleFetchState> {
        return articleStateLive
    }

    fun getPageIndex(): MutableLiveData<Int> {
        return pageIndex
    }

    fun isSaved(): LiveData<Boolean> {
        return isSavedLive
    }

    /**
     * The result overwrites the flag whenever the repository answers, so a toggle issued earlier
     * acts on the previous value.
     */
    fun setArticle(articleId: String) {
        viewModelScope.launch {
            isSavedMutable.value = repository.getArticleSavedState(articleId)
        }
    }

    /**
     * Blocks the calling thread until the batch finishes. Any exception, including a pageIndex
     * outside the list, is posted as ArticleFetchStateError instead of propagating.
     */
    fun fetchArticles(
        articles: List<Article>,
        pageIndex: Int,
        shouldRequestHeroImages: Boolean,
        trackingData: TrackingData,
    ) {
        try {
            val selectedArticle = articles[pageIndex]
            // Fetch the selected article together with its neighbours, then drop the ones that
            // failed so the pager only receives usable pages
            val articleAdjacent = getAdjacentArticles(articles, pageIndex)
            // This is the selected article's position inside the window. Example: pageIndex 5 with
            // one preceding article gives a window starting at 4, so articleIndex is 1.
            val articleIndex = articleAdjacent.indexOf(selectedArticle)

            // Fallback id for articles without one
            val ids = articleAdjacent.map { it.article_id ?: "android-bug-lKwXDlFcL4" }
            val headlines = articleAdjacent.map { it.head_line }
            // The results keep the order of the requested ids
            val fullArticlesInfo = runBlocking(Dispatchers.IO) {
                repository.fetchArticleBatch(
                    ids,
                    headlines,
                    shouldRequestHeroImages,
                    trackingData
                )
            }

            // Locate the selected article again in the filtered list
            val articleAdjacentAgain = fullArticlesInfo[articleIndex]
            val articleResult = filterSuccessful(fullArticlesInfo)

            // Example: results [ok, failed, ok] with the selected article at 2 filter to [ok, ok],
            // and index 1 is posted. If the selected item itself failed, an error is posted even
            // when its neighbours succeeded.
            if (articleResult.contains(articleAdjacentAgain)) {
                articleStateMutable.postValue(ArticleFetchState.ArticleFetchStateSuccess(articleResult, articleResult.indexOf(
                    articleAdjacentAgain)))
            } else {
                articleStateMutable.postValue(ArticleFetchState.ArticleFetchStateError(Exception("Selected article could not be fetched")))
            }
        } catch (e: Exception) {
            articleStateMutable.postValue(ArticleFetchState.ArticleFetchStateError(e))
        }

    }

    /**
     * Chooses the action from the current flag value; the flag flips later, once the launched
     * repository call completes.
     */
    fun toggleSaved(article: Article) {
        if (isSavedMutable.getValueOrThrow()) {
            removeArticle(article)
        } else {
            saveArticle(article)
        }
    }
}
