/*
 * Forwards a card click with its fixed list position to onCardClick, and the non-phone card layout
 * uses it.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import card.PublicationCard

internal class CompactCardClickListener(
    private val viewModel: CollapsiblePublicationCardsViewModel,
    private val index: Int,
) : (PublicationCard) -> Unit {
    override fun invoke(card: PublicationCard) {
        viewModel.onCardClick(card, index)
    }
}
