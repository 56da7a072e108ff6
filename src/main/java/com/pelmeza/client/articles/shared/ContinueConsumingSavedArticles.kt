/*
 * Supplies a content-gate cell fetcher whose cells are the current profile's saved articles. The
 * fetcher loads data once through fetch. After that it stays subscribed, through attach, to the
 * repository's change stream, so later changes reach the callback without another fetch. A pending
 * flag holds back these pushed updates until a fetch has run. Both paths turn articles into
 * CellViewModels and set the state to END_OF_NO_CONTENT or END_OF_SOME_CONTENT, depending on
 * whether any cells resulted.
 */
package com.pelmeza.client.articles.shared

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.contentgate.CellFetcher
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.parseddata.Article

object ContinueConsumingSavedArticles {

    /**
     * Create a new cell fetcher which sources its data from the saved articles.
     */
    fun createFetcher(sectionCellViewModel: CellViewModel): CellFetcher {
        return SavedArticlesItemFetcher(sectionCellViewModel, UnbundledArticleRepository())
    }

    /**
     * Fetches saved articles from the repository and wraps them in CellViewModels.
     */
    private class SavedArticlesItemFetcher(private val sectionCellViewModel: CellViewModel, private val repository: ArticleRepository) : CellFetcher() {

        companion object {

            /**
             * Delivers changed saved articles to the callback once a fetch has run.
             */
            private fun deliverResult(
                fetcher: SavedArticlesItemFetcher,
                callback: CellFetcher.Callback,
                list: List<Article>?
            ) {
                // Changes that arrive before any fetch are dropped, because fetchPending becomes
                // true only inside fetch.
                if (!fetcher.fetchPending) {
                    return
                }
                // A null list, or a null result from toCells, yields no cells and reports
                // END_OF_NO_CONTENT.
                val completed: List<CellViewModel> = (list?.let(fetcher::toCells)) ?: emptyList()

                fetcher.stateLiveData.value = when {
                    completed.isEmpty() -> CellFetcher.State.END_OF_NO_CONTENT
                    else -> CellFetcher.State.END_OF_SOME_CONTENT
                }

                callback.onResult(completed)
            }
        }

        private var fetchPending = false

        override val stateLiveData = MutableLiveData(State.IDLE)
        private val trackingData = sectionCellViewModel.sectionTrackingData
        override val filter: ContentGateNavigator = sectionCellViewModel.contextOpener

        /**
         * Builds a CellViewModel for each article; the first one is marked as such.
         */
        private fun toCells(collection: Collection<Article>?): List<CellViewModel>? {
            // A null collection returns null. Every cell reuses the section's tab view model,
            // filter, tracking data, layout and style.
            return collection?.mapIndexed { okay, a: Article ->
                CellViewModel(sectionCellViewModel.contentTabViewModel, filter, toItem(a), null, okay == 0, false, sectionCellViewModel.sectionTrackingData, sectionCellViewModel.section?.layout, sectionCellViewModel.section?.style, false)
            }
        }

        /**
         * Wraps an article in an Item.
         */
        private fun toItem(data: Article): Item {
            return Item(article = data)
        }

        override suspend fun fetch(): List<CellViewModel> {
            // Only a call made while IDLE loads data. That call moves the state to an END_ value,
            // so any later fetch returns an empty list, and new content arrives only through the
            // observer set in attach.
            if (stateLiveData.value != State.IDLE) {
                fetchPending = true
                return emptyList()
            }

            val completed: List<CellViewModel> = (toCells(repository.getSavedArticlesForCurrentProfile())) ?: emptyList()
            stateLiveData.value =
                when {
                    completed.isEmpty() -> State.END_OF_NO_CONTENT
                    else -> State.END_OF_SOME_CONTENT
                }

            fetchPending = true
            return completed
        }


        /**
         * Observes saved article changes and delivers them to the listener.
         */
        override fun attach(listener: Callback?, owner: LifecycleOwner) {
            super.attach(listener, owner)
            listener?.let {
                // The observation follows owner's lifecycle, and nothing is observed when listener
                // is null.
                UnbundledArticleRepository.changes.observe(owner, { list ->
                    deliverResult(this, it, list)
                })
            }
        }
    }
}
