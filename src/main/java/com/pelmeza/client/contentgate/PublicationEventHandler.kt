/*
 * Handles an edition choice for a publication section: it stores the edition as the preferred one
 * for that publication, then opens the publication in place of the current screen.
 */
package com.pelmeza.client.contentgate

import events.PublicationEditionSelectedEvent

class PublicationEventHandler(
    private val getCellViewModel: () -> CellViewModel?
) {

    fun onEvent(event: PublicationEditionSelectedEvent) {
        // Returns without doing anything when the cell, its section or its publication header is
        // missing.
        val cellViewModel = getCellViewModel() ?: return
        val section = cellViewModel.section ?: return
        val publicationHeader = section.publication_header ?: return

        val publicationStore = PreferredEditionStore
        // Unlike the checks above, a header without publication_id throws here, and one without a
        // title throws when the publication is opened, after the preference has already been
        // saved.
        val publicationId = publicationHeader.publication_id!!
        publicationStore.setPreferredEdition(
            publicationId = publicationId,
            editionId = event.edition
        )

        // The tracking data is copied with the event's position as the item index.
        cellViewModel.contextOpener.openPublicationById (
            /* publicationId = */ publicationHeader.publication_id,
            /* issueId = */ null,
            /* trackingData = */ cellViewModel.sectionTrackingData.copy(
                indexOfItemInList = event.position
            ),
            /* replaceCurrent (isFromContentGate) = */ true,
            /* issueName (title) = */ publicationHeader.title!!
        )
    }
}
