package com.pelmeza.client.articles.bundled

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.reader.ContentLayout
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.di.eventflow.EventRelay
import events.ArticleDownloadedEvent
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Opens the scrambled zip of one bundled article: [article] gets the [ZipFileHandler] once the article's zip
 * is on disk, right away if it is already downloaded, otherwise when its [ArticleDownloadedEvent] arrives.
 */
class ArticleZipFileViewModel(private val eventRelay: EventRelay) : ViewModel() {
    private val mutableArticle = MutableLiveData<ZipFileHandler?>(null)
    val article: LiveData<ZipFileHandler?> = mutableArticle

    private var articleInfo: ContentLayout.ArticleInfo2? = null
    private var opening = false

    init {
        viewModelScope.launch {
            eventRelay.events().filterIsInstance<ArticleDownloadedEvent>().collect { event ->
                val info = articleInfo
                if (info != null && event.articleName == info.fileName) {
                    openIfDownloaded(info)
                }
            }
        }
    }

    fun setArticleInformation(info: ContentLayout.ArticleInfo2) {
        articleInfo = info
        openIfDownloaded(info)
    }

    private fun openIfDownloaded(info: ContentLayout.ArticleInfo2) {
        if (opening || mutableArticle.value != null) return
        info.refreshDownloaded()
        if (!info.isDownloaded) return
        opening = true
        viewModelScope.launch {
            try {
                mutableArticle.value = withContext(Dispatchers.IO) { ZipFileHandler(info.filePath, info.key) }
            } catch (e: IOException) {
                ErrorReporter.reportError(e)
            } finally {
                opening = false
            }
        }
    }
}
