/*
 * Binds the publication header cell without a logo, in the same way as the logo variant: an
 * edition-event collector, a new PublicationHeaderViewModel and a top app bar update. After layout
 * it also checks whether the description text is long compared with the content width, and writes
 * the result into the view model's selectedEditions value. This bar state omits titleType and
 * expanded, so TopAppBarState2's defaults apply to those.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.PublicationHeaderBindingBase
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.di.topappbar.TopAppBarState2
import events.EditionSelectedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import helpers.LoggerDelegate

class PublicationHeaderSectionViewHolder(
    private val binding: PublicationHeaderBindingBase,
    private val lifecycleOwner: LifecycleOwner,
    private val jobForSubTasks: Job
) : ContentCellViewHolder(binding.root) {
    companion object Factory {

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: Job
        ): PublicationHeaderSectionViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding =
                DataBindingUtil.inflate<PublicationHeaderBindingBase>(
                    inflater,
                    LayoutIds.content_gate_publication_header_section_layout,
                    parent,
                    false
                )

            return PublicationHeaderSectionViewHolder(binding, lifecycleOwner, jobForSubTasks)
        }
    }

    lateinit var publicationHeader: PublicationHeader

    private var cellViewModel: CellViewModel? = null

    private var eventsJob: Job? = null

    private val logger by LoggerDelegate(null)
    /**
     * The lambda reads cellViewModel at call time, so the handler sees the latest bind.
     */
    val cellViewModelProvider = PublicationEventHandler {
        cellViewModel
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        val contentTabViewModel = cellViewModel.contentTabViewModel
        this.cellViewModel = cellViewModel

        // Cancelling the previous collector keeps a rebound holder from running two subscriptions
        // that would each forward the same event.
        eventsJob?.cancel()
        eventsJob = lifecycleOwner.lifecycleScope.launch {
            // Collection pauses while the owner is below STARTED.
            contentTabViewModel.eventRelay.events().flowWithLifecycle(lifecycleOwner.lifecycle).collect {
                if (it is EditionSelectedEvent) {
                    cellViewModelProvider.onEvent(it)
                }
            }
        }

        // These throw unless the bound cell has a section with a publication header.
        val section = cellViewModel.section!!
        publicationHeader = section.publication_header!!


        val viewModel =
            PublicationHeaderViewModel(
                publicationHeader,
                contentTabViewModel.favoritesRepository,
                jobForSubTasks
            )

        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(lifecycleOwner)
        binding.setPresenter(cellViewModel.contextOpener)

        contentTabViewModel.topAppBarStateHolder.updateState(
            TopAppBarState2(
                visible = true,
                titleString = publicationHeader.title,
                showBackButton = true,
                onBackButton = { contentTabViewModel.resetAction() },
                actionButtonState = contentTabViewModel.createPublicationTopBarActionMenu(
                    publicationHeader,
                    cellViewModel.sectionTrackingData,
                    cellViewModel.contextOpener
                )
            ),
            "PublicationHeaderSectionViewHolder"
        )

        viewModel.bind(lifecycleOwner, cellViewModel.contextOpener)

        // The width test needs a measured root. If the view is not laid out yet, or a layout is
        // pending, the test waits for the next layout pass; otherwise it runs now.
        val root = binding.root

        // Once laid out, flag a title of 26+ characters that needs more than twice the content width
        if (!root.isLaidOut || root.isLayoutRequested) {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes it run only once; left in place, it would
                    // recompute the flag on every later layout change.
                    root.removeOnLayoutChangeListener(this)

                    // The !in 0..25 test holds from 26 characters up. Example: a width of 400 with
                    // 16 px padding on each side leaves 368 px, so the text must measure over 736
                    // px; a 30-character text measuring 700 px gives false.
                    val show = binding.descriptionText.length() !in 0..25 &&
                            binding.descriptionText.paint.measureText(binding.descriptionText.text.toString())
                                .toInt() >
                            (root.width - root.paddingLeft - root.paddingRight) * 2

                    binding.viewModel?.selectedEditions?.value = show
                }
            })
        } else {
            // This is the same test as in the listener, run at once because the current width is
            // already valid.
            binding.viewModel?.selectedEditions?.value =
                binding.descriptionText.length() !in 0..25 &&
                        binding.descriptionText.paint.measureText(binding.descriptionText.text.toString())
                            .toInt() >
                        (root.width - root.paddingLeft - root.paddingRight) * 2
        }
    }
}
