package com.pelmeza.client.articles.unbundled

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.articles.shared.ArticleRepository
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.FullArticleInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Fetches the article [article] (with its issue) for the "read the magazine" dialog and opens the
 * issue it is in.
 */
class UnbundledArticlesReadMagazineDialogViewModel(
    private val article: Article,
    private val trackingData: TrackingData,
    val index: Int,
    private val repository: ArticleRepository = UnbundledArticleRepository(),
) : ViewModel() {

    sealed class FetchState {
        object FetchIdle : FetchState()
        object FetchLoading : FetchState()
        data class Success(val info: FullArticleInfo) : FetchState()
    }

    private val mutableFetchState = MutableStateFlow<FetchState>(FetchState.FetchIdle)
    val fetchState: StateFlow<FetchState> = mutableFetchState

    init {
        fetch()
    }

    private fun fetch() {
        mutableFetchState.value = FetchState.FetchLoading
        viewModelScope.launch {
            mutableFetchState.value = try {
                FetchState.Success(repository.fetchArticle(article.article_id, article.head_line, false, trackingData))
            } catch (e: Exception) {
                FetchState.FetchIdle
            }
        }
    }

    /** The intent that opens the issue the article is in, in the issue reader. */
    fun createArticleIntent(article: FullArticleInfo, context: Context): Intent {
        val issueId = article.articleInfo.getIssue()?.id
        val issue = issueId?.let { PelmezaClient.getInstance().database.findIssueById(it) }
        return Intent(context, ReaderActivity::class.java)
            .putExtra("com.pelmeza.client.READER_ISSUE", issue)
            .putExtra("com.pelmeza.client.ISSUE_ID", issueId)
    }

    companion object {
        fun factory(article: Article, trackingData: TrackingData, index: Int): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return UnbundledArticlesReadMagazineDialogViewModel(article, trackingData, index) as T
                }
            }
    }
}
