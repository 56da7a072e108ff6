package com.pelmeza.client.contentgate.brilenia

import kotlinx.coroutines.CoroutineScope

internal class BrileNiaViewModelRefreshClosure1x1(
    private val viewModel: BrileNiaViewModel
) : suspend (CoroutineScope) -> Unit {

    // Stores whether the hero publication is blacklisted; does nothing without a publication id
    override suspend fun invoke(scope: CoroutineScope) {
        val id = viewModel.model?.section?.brileNia?.heroPublicationBlock?.publication?.id ?: return
        // While this is true, the view holder draws nothing in place of the hero.
        viewModel.isPopupVisible = viewModel.blacklistRepository.isBlacklisted(id)
    }
}
