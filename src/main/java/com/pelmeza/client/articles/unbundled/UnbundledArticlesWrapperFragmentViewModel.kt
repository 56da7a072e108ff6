/*
 * Fetches a full article for the wrapper screen through an ArticleRepository. Any exception
 * becomes a logged error and a null result. FACTORY builds the view model with an
 * UnbundledArticleRepository.
 */
package com.pelmeza.client.articles.unbundled

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.shared.ArticleRepository
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.reader.FullArticleInfo
import helpers.LoggerDelegate

class UnbundledArticlesWrapperFragmentViewModel(
    private val repository: ArticleRepository
) : ViewModel() {

    private val log by LoggerDelegate(null)

    suspend fun fetchFullArticle(articleId: String?, headLine: String?, isBook: Boolean, trackingData: TrackingData?): FullArticleInfo? {
        return try {
            repository.fetchArticle(articleId, headLine, isBook, trackingData)
        } catch (e: Exception) {
            // Only the exception message is logged, not its stack trace.
            log.error("unable to fetch full article for id: $articleId. cause - ${e.message}")
            null
        }
    }

    companion object {
        val FACTORY: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Each view model the factory creates gets its own new repository instance.
                val repository = UnbundledArticleRepository()
                UnbundledArticlesWrapperFragmentViewModel(repository)
            }
        }
    }
}
