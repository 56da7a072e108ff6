/*
 * Draws the card at one position of a lazy list. Phones get the full card item and other devices
 * get the compact item, and both receive the collapse and single-card flags unchanged. Each path
 * remembers its click and menu listeners keyed on the view model and on the index or card.
 * Recomposition therefore reuses the same listener objects until a key changes. Both paths send
 * clicks to onCardClick and menu taps to showCardPopup.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import card.PublicationCard

class CollapsiblePublicationCardsLayoutPublicationCardsListLambdaLambdaInlinedItemsIndexedDefaultClosure16x15x3(
    private val items: List<PublicationCard>,
    private val isPhoneDevice: Boolean,
    private val isSectionCollapsed: Boolean,
    private val isSingleCard: Boolean,
    private val viewModel: CollapsiblePublicationCardsViewModel,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val card = items[index]
        if (isPhoneDevice) {
            // The key is the index rather than the card, so a card that moves to a new position
            // gets a fresh listener that carries the new position for tracking.
            val onItemClick = remember(viewModel, index) { CardClickListener(viewModel, index) }
            val onCardMenuClick = remember(viewModel, card) { CardMenuListener(viewModel, card) }
            publicationCardItem(
                card,
                isSectionCollapsed,
                isSingleCard,
                onItemClick,
                onCardMenuClick
            )
        } else {
            val onItemClick = remember(viewModel, index) { CompactCardClickListener(viewModel, index) }
            val onCardMenuClick = remember(viewModel, card) { CompactCardMenuListener(viewModel, card) }
            compactPublicationCardItem(
                card,
                isSectionCollapsed,
                isSingleCard,
                onItemClick,
                onCardMenuClick
            )
        }
    }
}
