package com.pelmeza.client.contentgate

import events.PublicationEditionSelectedEvent

class PublicationEventHandler(
    private val getCellViewModel: () -> CellViewModel?
) {

    fun onEvent(event: PublicationEditionSelectedEvent) {
        val cellViewModel = getCellViewModel() ?: return
        val section = cellViewModel.section ?: return
        val publicationHeader = section.publication_header ?: return

        val publicationStore = PublicationEditionStore
        val publicationId = publicationHeader.publication_id!!
        publicationStore.setPreferredEdition(
            publicationId = publicationId,
            edition = event.edition
        )

        cellViewModel.contentOpener.openPublicationById (
            publicationId = publicationHeader.publication_id,
            title = publicationHeader.title!!,
            trackingData = cellViewModel.trackingData.copy(
                position = event.position
            ),
            isFromContentGate = true,
            edition = event.edition
        )
    }
}
