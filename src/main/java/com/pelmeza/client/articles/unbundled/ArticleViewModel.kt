package com.pelmeza.client.articles.unbundled

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.contentgate.FilterControlsStore
import com.pelmeza.client.contentgate.protocol.Section
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.FullArticleInfo
import com.pelmeza.di.api.ContentGateApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.LoggerDelegate

/**
 * Holds the loading state of one article's full text and of its recommended articles, exposing
 * each as a read-only StateFlow that starts in its Initial state; the full article is requested
 * once per instance at creation, and recommendations follow only after that request succeeds.
 */
class ArticleViewModel(
    private val article: Article,
    private val trackingData: TrackingData,
    private val apiCG: ContentGateApi,
    private val appContext: Context,
) : ViewModel() {

    /**
     * Takes only the article and tracking data, so whatever implements it must supply the content
     * gate API and the application context itself.
     */
    interface ArticleViewModelFactory {
        fun create(
            article: Article,
            trackingData: TrackingData
        ): ArticleViewModel
    }
    /**
     * Initial also serves as the loading state, because fetchFullArticle sets it again before each
     * request; the error's exception is private and cannot be read by observers.
     */
    sealed class FullArticleState {
        data object FullArticleInitial: FullArticleState() {
            override fun toString() = "Initial"
        }
        class FullArticleError(private val error: Exception): FullArticleState()
        class FullArticleSuccess(val data: FullArticleInfo): FullArticleState()
    }

    /**
     * The all-default value, with empty strings and no items, is what a successful fetch that
     * found no articles reports.
     */
    data class RecommendedArticles(
        val sectionTitle: String = "",
        val sectionTrackingId: String = "",
        val items: List<Article> = emptyList()
    )

    sealed class RecommendedArticlesState {
        data object RecommendedInitial : RecommendedArticlesState() {
            override fun toString() = "Initial"
        }
        class RecommendedError(private val error: Exception) : RecommendedArticlesState()
        class RecommendedSuccess(val data: RecommendedArticles) : RecommendedArticlesState()
    }

    private val log by LoggerDelegate(null)

    /**
     * The mutable flows stay private and are exposed below under the read-only StateFlow type, so
     * only this class can change the states.
     */
    private val mutableFullArticleState =
        MutableStateFlow<FullArticleState>(FullArticleState.FullArticleInitial)
    val fullArticleState: StateFlow<FullArticleState> =
        mutableFullArticleState

    private val mutableRecommendedState =
        MutableStateFlow<RecommendedArticlesState>(RecommendedArticlesState.RecommendedInitial)
    val recommendedState: StateFlow<RecommendedArticlesState> =
        mutableRecommendedState

    private val repository = UnbundledArticleRepository()

    /**
     * Runs the first fetch on the main dispatcher as soon as the view model exists, so observers
     * may see Initial before any result.
     */
    init {
        viewModelScope.launch(Dispatchers.Main) {
            fetchFullArticle()
        }
    }

    /**
     * Passes the article's unwrapped id, headline and the unbundled setting to the repository; any
     * exception thrown inside the try ends in FullArticleError, and recommendations are then not
     * requested.
     */
    private suspend fun fetchFullArticle() {
        try {
            mutableFullArticleState.value =
                FullArticleState.FullArticleInitial
            val articleId = article.unwrappedId()
            val headline = article.head_line
            val fullArticle = repository.fetchArticle(
                articleId,
                headline,
                isUnbundledEnabled(),
                trackingData
            )
            // A response that arrives but reports success as false is turned into an error, even
            // though no exception was thrown.
            if (!fullArticle.articleInfo.success) {
                withContext(Dispatchers.Main) {
                    mutableFullArticleState.value =
                        FullArticleState.FullArticleError(Exception("Article fetch was not successful"))
                }
                return
            }
            withContext(Dispatchers.Main) {
                mutableFullArticleState.value =
                    FullArticleState.FullArticleSuccess(fullArticle)
            }

            // Uses the id from the fetched article rather than the original one, so an articleId
            // of 123 gives the path article/context/123.
            fetchRecommendedArticles("article/context/${fullArticle.articleId}")
        } catch (e: Exception) {
            log.error("failed to fetch full article with error: ${e.message}")
            withContext(Dispatchers.Main) {
                mutableFullArticleState.value =
                    FullArticleState.FullArticleError(e)
            }
        }
    }

    /**
     * Each call launches a new coroutine that filters the URL, reads the content context, takes
     * its first section, then follows that section's items URL to fetch a range of up to 20
     * entries and keeps only the non-null articles.
     */
    fun fetchRecommendedArticles(url: String) {
        viewModelScope.launch {
            mutableRecommendedState.value =
                RecommendedArticlesState.RecommendedInitial
            try {
                val filteredUrl = FilterControlsStore.buildFilteredUrl(url)
                val contentContext = apiCG.fetchContentContext(filteredUrl, false)
                // A missing or empty section list falls back to an empty Section, whose null items
                // URL leads to the error below.
                val section = contentContext
                    .section_list
                    ?.firstOrNull()
                    ?: Section()
                val itemsNextUrl: String? =
                    section.items?.url
                val recommendedNextUrl: String? =
                    itemsNextUrl?.let { FilterControlsStore.buildFilteredUrl(it) }
                if (recommendedNextUrl == null) {
                    mutableRecommendedState.value =
                        RecommendedArticlesState.RecommendedError(Exception("No url in section"))
                    return@launch
                }
                val items = apiCG.fetchContentRange(
                    recommendedNextUrl, 1, 20, false
                ).map { item -> item.article }.filterNotNull()
                // An empty result is reported as success before title and tracking id are checked,
                // so those fields do not matter in this case.
                if (items.isEmpty()) {
                    mutableRecommendedState.value =
                        RecommendedArticlesState.RecommendedSuccess(RecommendedArticles())
                    return@launch
                }
                val title = section.title
                val tracking = section.tracking_id
                // Items are published only when both the title and the tracking id are present;
                // otherwise the fetched items are discarded and an error is reported.
                if (title != null && tracking != null) {
                    mutableRecommendedState.value =
                        RecommendedArticlesState.RecommendedSuccess(RecommendedArticles(title, tracking, items))
                    return@launch
                }
                mutableRecommendedState.value =
                    RecommendedArticlesState.RecommendedError(Exception("Wrong title: $title or tracking: $tracking"))
            } catch (e: Exception) {
                log.error("failed to fetch recommended articles for url: $url - cause: ${e.message}")
                mutableRecommendedState.value =
                    RecommendedArticlesState.RecommendedError(e)
            }
        }
    }

    /**
     * True only when the device counts as a tablet and the hero images flag is on; the result is
     * passed to the repository with each full article fetch.
     */
    fun isUnbundledEnabled(): Boolean {
        return PelmezaClient.isTablet(appContext.resources) &&
                FeatureFlags.offlineFlag.isHeroImagesEnabled()
    }

    /**
     * Nothing in this class calls it.
     */
    fun isFeatureFlagEnabled() =
        FeatureFlags.readerFlag.isRecommendationsEnabled(appContext.resources)

}
