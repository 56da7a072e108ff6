/*
 * Builds the overflow popup for a publication card, with the card title as heading and only share
 * and, when requested, hide items.
 */
package com.pelmeza.di.popupmenu

import card.PublicationCard
import com.pelmeza.client.data.Account
import com.pelmeza.rds.ui.components.bottomsheet.PopupData
import kotlinx.coroutines.CoroutineScope
import app.resources.StringIds

class PopupFactoryPreparePublicationCardOverflowPopupClosure2(
    private val card: PublicationCard,
    private val account: Account?,
    private val factory: PopupFactory,
    private val showHide: Boolean,
) : suspend (CoroutineScope) -> PopupData {
    override suspend fun invoke(scope: CoroutineScope): PopupData {
        val publicationId = card.publicationId
        val title = card.title
        val items = ArrayList<Any>()
        // Unlike the issue popup, a null account counts as not public here, so share stays
        // available.
        val isPublicAccount = account != null && account.isPublic

        // An empty publication id stops the build with IllegalArgumentException before any item is
        // added.
        if (publicationId.isEmpty()) throw IllegalArgumentException("Publication ID is null")

        if (!isPublicAccount) {
            items.add(factory.buildSharePublicationItem(title))
            if (showHide) items.add(factory.addHideItem(publicationId, title))
        }

        val closeText = factory.context.resources.getString(StringIds.str_close)
        return PopupData(
            closeText,
            items,
            card.title
        )
    }
}
