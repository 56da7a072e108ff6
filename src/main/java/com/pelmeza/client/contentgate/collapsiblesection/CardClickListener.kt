/*
 * Wraps a card click as a function value and forwards it to the view model's onCardClick, together
 * with the list position fixed at construction.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import card.PublicationCard

internal class CardClickListener(
    private val viewModel: CollapsiblePublicationCardsViewModel,
    private val index: Int,
) : (PublicationCard) -> Unit {
    override fun invoke(card: PublicationCard) {
        viewModel.onCardClick(card, index)
    }
}
