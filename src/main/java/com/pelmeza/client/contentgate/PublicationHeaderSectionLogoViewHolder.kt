/*
 * Binds a publication header cell that shows a logo. Each bind stores the cell model and restarts
 * a collector that passes edition-selected events from the tab's event relay to a
 * PublicationEventHandler. It then gives the layout a new PublicationHeaderViewModel and pushes a
 * top app bar state with the publication title and its action menu.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.PublicationHeaderBinding2
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarState2
import events.EditionSelectedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import helpers.LoggerDelegate

class PublicationHeaderSectionLogoViewHolder(
    private val binding: PublicationHeaderBinding2,
    private val lifecycleOwner: LifecycleOwner,
    private val jobForSubTasks: Job
) : ContentCellViewHolder(binding.root) {

    companion object Factory {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: Job
        ): PublicationHeaderSectionLogoViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToParent is false, so the view takes the parent's layout params but is not
            // added to it here.
            val binding =
                DataBindingUtil.inflate<PublicationHeaderBinding2>(
                    inflater,
                    LayoutIds.content_gate_publication_header_section_logo_layout,
                    parent,
                    false
                )

            return PublicationHeaderSectionLogoViewHolder(
                binding,
                lifecycleOwner,
                jobForSubTasks
            )
        }
    }

    lateinit var publicationHeader: PublicationHeader

    /**
     * Set on every bind and read later by cellViewModelProvider, so events reach the cell that is
     * bound now.
     */
    private var cellViewModel: CellViewModel? = null

    private var eventsJob: Job? = null

    private val logger by LoggerDelegate(null)
    val cellViewModelProvider = PublicationEventHandler {
        cellViewModel
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        val contentTabViewModel = cellViewModel.contentTabViewModel
        this.cellViewModel = cellViewModel

        // Cancelling the old collector keeps one subscription per holder across rebinds; otherwise
        // each rebind would add a collector that delivers the same event again.
        eventsJob?.cancel()
        eventsJob = lifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting while the owner is below STARTED and restarts it
            // when the owner returns.
            contentTabViewModel.eventRelay.events().flowWithLifecycle(lifecycleOwner.lifecycle).collect {
                if (it is EditionSelectedEvent) {
                    cellViewModelProvider.onEvent(it)
                }
            }
        }

        // Both !! throw unless the cell carries a section with a publication header.
        val section = cellViewModel.section!!
        publicationHeader = section.publication_header!!

        val viewModel =
            PublicationHeaderViewModel(
                publicationHeader,
                contentTabViewModel.favoritesRepository,
                jobForSubTasks
            )

        binding.setViewModel(viewModel)
        binding.lifecycleOwner = lifecycleOwner

        binding.setPublication(cellViewModel.contextOpener)

        // The current expanded flag is copied into the new state, so changing the title and menu
        // leaves the bar as expanded or collapsed as it was.
        val expanded = (contentTabViewModel.topAppBarStateHolder.state.value).expanded

        contentTabViewModel.topAppBarStateHolder.updateState(
            TopAppBarState2(
                visible = true,
                titleType = TitleType.ANIMATED,
                titleString = publicationHeader.title,
                expanded = expanded,
                showBackButton = true,
                onBackButton = { contentTabViewModel.resetAction() },
                actionButtonState = contentTabViewModel.createPublicationTopBarActionMenu(
                    publicationHeader,
                    cellViewModel.sectionTrackingData,
                    cellViewModel.contextOpener
                )
            ),
            "PublicationHeaderSectionLogoViewHolder"
        )

        viewModel.bind(lifecycleOwner, cellViewModel.contextOpener)
    }
}
