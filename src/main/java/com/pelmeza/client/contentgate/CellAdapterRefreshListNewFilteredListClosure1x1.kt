package com.pelmeza.client.contentgate

import kotlinx.coroutines.CoroutineScope

/*
 * Builds the new filtered list from the adapter's original cells. Attached cells are always left out;
 * unless the config flag is set, cells matching the blacklist are left out too, except where the
 * section style allows them.
 */
internal class CellAdapterRefreshListNewFilteredListClosure1x1(
    private val adapter: CellAdapter
) : suspend (CoroutineScope) -> List<CellViewModel> {

    override suspend fun invoke(scope: CoroutineScope): List<CellViewModel> {
        val blacklist: List<String> = adapter.viewModel.blacklistRepository.getBlacklistedIds()
        // A fresh list on each call. originalList is only read here, never changed.
        return ArrayList<CellViewModel>().apply {
            if (adapter.config.isHideBlacklistContent) {
                adapter.originalList.forEach { cell ->
                    if (!cell.isAttached) {
                        add(cell)
                    }
                }
            } else {
                adapter.originalList.forEach { cell ->
                    val allowHidden = cell.parentSectionStyle.containsStyleToken("allow-hidden-content")
                    val hasStyle = cell.parentSectionStyle.containsStyleToken("hide-publication-reference-on-item")
                    // The style tokens are checked first. If either is present, matchesPublication
                    // is never called and the blacklist does not apply to that cell.
                    if (!cell.isAttached && (allowHidden || hasStyle || !adapter.matchesPublication(
                            cell,
                            blacklist
                        ))
                    ) {
                        add(cell)
                    }
                }
            }
        }
    }
}
