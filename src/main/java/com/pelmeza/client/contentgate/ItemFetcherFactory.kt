/*
 * Picks the fetcher that loads the items of one section's collection. Three fixed local URLs map
 * to special fetchers. Any other URL, or no URL at all, falls through to a paged fetcher built
 * from the tab view model, the cell config and the section's layout and style.
 */
package com.pelmeza.client.contentgate

import com.pelmeza.client.articles.shared.ContinueConsumingSavedArticles
import com.pelmeza.client.contentgate.protocol.ItemCollection
import com.pelmeza.client.viewmodel.ContentTabViewModel
import com.pelmeza.client.continueconsuming.ContinueConsumingIssues

fun createItemFetcher(
    contentTabFragmentViewModel: ContentTabViewModel,
    itemCollection: ItemCollection,
    sectionCellViewModel: CellViewModel,
    config: CellAdapter.CellConfig
): CellFetcher {

    return itemCollection.local_url?.let {
        // The custom scheme needs both contentContextProvider and the fetcher it creates to be
        // non-null, or the !! throws.
        when (it) {
            "pelmeza-local://profile/saved-articles" -> ContinueConsumingSavedArticles.createFetcher(
                sectionCellViewModel
            )
            "pelmeza-local://profile/continue-consuming-issues" -> ContinueConsumingIssues.createFetcher(sectionCellViewModel)
            "pelmeza-local://custom" -> sectionCellViewModel.contextOpener.contentContextProvider!!.createCellFetcher(
                sectionCellViewModel.sectionTrackingData
            )!!
            else -> null
        }
    } ?: ItemPageFetcher(
        contentTabFragmentViewModel,
        itemCollection,
        config.isSkipCache,
        sectionCellViewModel.sectionTrackingData,
        sectionCellViewModel.section!!.layout,
        sectionCellViewModel.section.style,
        sectionCellViewModel.contextOpener, config.totalItemsToFetch)
}
