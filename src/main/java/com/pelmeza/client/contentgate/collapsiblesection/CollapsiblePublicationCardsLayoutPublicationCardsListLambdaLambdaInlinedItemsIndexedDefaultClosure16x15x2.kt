/*
 * Returns null for every list position after first reading the card at that index, so an index
 * outside the list throws IndexOutOfBoundsException.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import card.PublicationCard

class CollapsiblePublicationCardsLayoutPublicationCardsListLambdaLambdaInlinedItemsIndexedDefaultClosure16x15x2(
    private val items: List<PublicationCard>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // All cards share the same content type.
        return null
    }
}
