package com.pelmeza.client.reader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelmeza.client.utils.setValueIfChanged

class ReaderContentViewModel : ViewModel() {
    val loadingState = MutableLiveData<Boolean?>(true)

    var dualPageActive = false

    /** Whether an article selection is active on the page; the article sheet is taller while it is. */
    val selectionState = MutableLiveData(false)

    private val articlesMutable = MutableLiveData<Data>()
    val articles: LiveData<Data> = articlesMutable

    /** Sets articlesMutable with currently visible articles */
    fun showPages(readerContentLayout: ReaderContentLayout, currentPage: Int, showTwoPages: Boolean) {
        // LinkedHashSet drops an article listed on both pages of a spread and keeps first-seen
        // order.
        val articleSet: MutableSet<Int> = LinkedHashSet()
        if (!readerContentLayout.articles.isNullOrEmpty()) {
            // Page 0 is always shown alone, even in two-page mode.
            if (showTwoPages && currentPage != 0) {
                // Spread pages are numbered from 1. For currentPage 3 or 4: (3-1)/2*2 = 2, so
                // pages 4 and 5 are shown.
                readerContentLayout.getArticlesForPage((currentPage - 1) / 2 * 2 + 2)?.let { articleSet.addAll(it as Collection<Int>) }
                readerContentLayout.getArticlesForPage((currentPage - 1) / 2 * 2 + 3)?.let { articleSet.addAll(it as Collection<Int>) }
            } else {
                // Page numbers passed here are 1-based, so zero-based currentPage 0 asks for page
                // 1.
                readerContentLayout.getArticlesForPage(currentPage + 1)?.let { articleSet.addAll(it as Collection<Int>) }
            }
        }
        val articles = ArrayList<ContentLayout.ArticleInfo2>(articleSet.size)
        for (idx in articleSet) {
            // The !! holds because articleSet stays empty when the article list is null or empty.
            articles.add(readerContentLayout.articles!![idx] as ContentLayout.ArticleInfo2)
        }
        articlesMutable.setValueIfChanged(Data(currentPage, showTwoPages, articles))
    }

    data class Data(
        /** The page you're on (zero based) */
        val currentPageZeroBasedIndexAmongAllVisiblePages: Int,
        val dualPageActive: Boolean,

        /** Only articles for pages that are currently visible! */
        val articles: List<ContentLayout.ArticleInfo2>
    )
}
