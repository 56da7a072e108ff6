/*
 * Sends the card captured at construction to showCardPopup, and the non-phone card layout uses it
 * for menu taps.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import card.PublicationCard

internal class CompactCardMenuListener(
    private val viewModel: CollapsiblePublicationCardsViewModel,
    private val card: PublicationCard,
) : () -> Unit {
    override fun invoke() {
        viewModel.showCardPopup(card)
    }
}
