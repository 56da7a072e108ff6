/*
 * Builds a cell fetcher that turns the saved articles of an UnbundledArticleRepository into cell
 * view models for a content section. The first fetch while idle loads the list and sets the end
 * state from whether it is empty; later fetches return nothing. Once attached with a listener, the
 * fetcher watches the repository's shared articles LiveData and, after the first fetch, pushes
 * each new list to the listener with a matching state.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.CellFetcher
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.parseddata.Article

object ContinueConsumingSavedArticles {
    fun createFetcher(sectionCellViewModel: CellViewModel): CellFetcher {
        return SavedArticlesItemFetcher(
            viewModel = sectionCellViewModel,
            repository = UnbundledArticleRepository(),
        )
    }

    private class SavedArticlesItemFetcher(
        private val viewModel: CellViewModel,
        private val repository: ArticleRepository,
    ) : CellFetcher() {

        /**
         * Set by fetch; until then, changes from the shared articles LiveData are ignored so the
         * listener is not fed before the first load.
         */
        private var fetched = false

        private fun Article.toItem() = Item(
            null,
            null,
            this,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        )

        /**
         * Only the first article's cell gets true for the flag after the item, so a list of three
         * yields flags true, false, false; a null collection gives null.
         */
        private fun Collection<Article>?.toItems(): List<CellViewModel>? {
            return this?.mapIndexed { idx, article ->
                CellViewModel(
                    viewModel.contentTabViewModel,
                    filter,
                    article.toItem(),
                    null,
                    idx == 0,
                    false,
                    viewModel.sectionTrackingData,
                    viewModel.section?.layout,
                    viewModel.section?.style,
                    false,
                )
            }
        }

        private val trackingData: TrackingData = viewModel.sectionTrackingData
        override val filter: ContentGateNavigator = viewModel.contextOpener
        override val stateLiveData = MutableLiveData(State.IDLE)

        override suspend fun fetch(): List<CellViewModel> {
            // Any state past IDLE means a load already happened, so repeat calls return an empty
            // list instead of duplicating cells.
            if (stateLiveData.value != State.IDLE) {
                fetched = true
                return emptyList()
            }
            val itemList = repository.getSavedArticles().toItems()
            stateLiveData.value = if (itemList.isNullOrEmpty())
                State.END_OF_NO_CONTENT
            else
                State.END_OF_SOME_CONTENT
            fetched = true
            return itemList ?: emptyList()
        }

        override fun attach(
            listener: Callback?,
            lifecycleOwner: LifecycleOwner,
        ) {
            super.attach(listener, lifecycleOwner)
            if (listener != null) {
                UnbundledArticleRepository.articles
                    .observe(lifecycleOwner) {
                        if (!fetched) {
                            return@observe
                        }
                        val savedArticlesItems = it.toItems() ?: emptyList()
                        stateLiveData.value =
                            if (savedArticlesItems.isEmpty()) State.END_OF_NO_CONTENT else State.END_OF_SOME_CONTENT
                        listener.onResult(savedArticlesItems)
                    }
            }
        }
    }
}
