/*
 * Binds a hero-issue publication header cell. Each bind stores the cell model and restarts a
 * lifecycle-bound collector for edition-selection events. It pushes the publication title and the
 * back and action handlers into the shared top app bar state. It then fills the data binding with
 * header, issue and tracking data. A PublicationHeaderViewModel built on each bind shares the
 * holder's job for its sub-tasks and is bound last.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.HeroIssuePublicationHeaderBinding
import helpers.LoggerDelegate
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarState2
import helpers.TimberLogger
import events.EditionSelectedEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

class HeroIssuePublicationHeaderViewHolder(
    private val binding: HeroIssuePublicationHeaderBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val jobForSubTasks: CompletableJob,
) : ContentCellViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: CompletableJob
        ): HeroIssuePublicationHeaderViewHolder {
            val binding = DataBindingUtil
                .inflate<HeroIssuePublicationHeaderBinding>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.content_gate_publication_header_section_hero_issue,
                    parent,
                    false
                )
            return HeroIssuePublicationHeaderViewHolder(
                binding,
                lifecycleOwner,
                jobForSubTasks
            )
        }
    }

    private val logger: TimberLogger by LoggerDelegate(null)

    /**
     * The lambda reads the cellViewModel field on each call, so events are handled against the
     * model from the latest bind, or against null before any bind.
     */
    val cellViewModelProvider = PublicationEventHandler {
        cellViewModel
    }

    private var cellViewModel: CellViewModel? = null

    private var eventsJob: Job? = null

    lateinit var publicationHeader: PublicationHeader

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        val contentTabViewModel = cellViewModel.contentTabViewModel
        this.cellViewModel = cellViewModel
        // Cancelling the previous collector keeps a recycled holder from collecting events for
        // several cells at once.
        eventsJob?.cancel()
        eventsJob = lifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle pauses collection while the lifecycle is below STARTED and resumes
            // it afterwards; only EditionSelectedEvent is forwarded to the handler.
            contentTabViewModel.eventRelay.events()
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .collect {
                    when (it) {
                        is EditionSelectedEvent -> {
                            cellViewModelProvider.onEvent(it)
                        }
                        else -> {
                            //ignore
                        }
                    }
                }
        }

        // Both section and publication_header must be present; a cell without them throws a
        // NullPointerException here.
        publicationHeader = cellViewModel.section!!.publication_header!!
        val publicationHeaderVM = PublicationHeaderViewModel(
            publicationHeader,
            contentTabViewModel.favoritesRepository,
            jobForSubTasks)

        binding.setCellViewModel(cellViewModel)
        // Reading the current expanded flag leaves the bar's expanded state unchanged across this
        // update.
        val isExpanded = contentTabViewModel.topAppBarStateHolder.state.value.expanded
        contentTabViewModel.topAppBarStateHolder.updateState(
            TopAppBarState2(
                visible = true,
                titleString = publicationHeader.title,
                titleType = TitleType.ANIMATED,
                expanded = isExpanded,
                showBackButton = true,
                onBackButton = {
                    contentTabViewModel.resetAction.invoke()
                },
                actionButtonState = contentTabViewModel.createPublicationTopBarActionMenu(
                publicationHeader, cellViewModel.sectionTrackingData, cellViewModel.contextOpener)
            ),
            caller = "HeroIssuePublicationHeaderViewHolder")
        binding.setPublicationHeaderViewModel(publicationHeaderVM)
        binding.setLifecycleOwner(lifecycleOwner)
        binding.setContextOpener(cellViewModel.contextOpener)

        // Without a hero_issue, the issue data is bound as null.
        val initial = publicationHeader.hero_issue?.let { contentTabViewModel.getOrCreateDecoration(it) }
        val data = initial?.issue
        binding.setIssueData(data)

        // The header's tracking data always reports item index 0.
        val topItem = 0
        val trackingData = cellViewModel.sectionTrackingData.copy(indexOfItemInList = topItem)
        binding.setTrackingData(trackingData)
        // Called last, once the binding already holds this view model, the lifecycle owner and the
        // context opener.
        publicationHeaderVM.bind(lifecycleOwner, cellViewModel.contextOpener)
    }
}
