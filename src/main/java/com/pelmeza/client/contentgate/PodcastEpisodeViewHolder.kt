/*
 * Binds a podcast episode cell and keeps its selected look in step with the app-wide current
 * audio. Each bind wraps the episode and its computed duration in EpisodeCellData. It replaces
 * this holder's previous observer on AudioStateHolder.currentAudioLiveData with a new one that
 * marks the layout selected while the current audio's id equals the episode's id. It then applies
 * a selector tint. Tapping the icon stops playback if this episode is the current audio; otherwise
 * it calls the click callback and opens the episode with tracking data stamped with the position.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.audio.AudioStateHolder
import com.pelmeza.client.audio.CurrentAudio
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.utils.DurationUtils
import com.pelmeza.client.utils.LicenseTextStyler
import androidx.core.content.ContextCompat
import app.databinding.CellBaseBinding
import app.resources.ColorResources
import app.resources.Drawables

class PodcastEpisodeViewHolder(
    private val binding: CellBaseBinding,
    cellSize: CellAdapter.CellSize,
    private val lifecycleOwner: LifecycleOwner
) : AbstractCellHolder(binding.root) {

    /**
     * Kept so the next bind can remove it. Without that, a recycled holder would leave observers
     * tied to earlier episodes, and they could set the selected state from stale cell data.
     */
    private var selectionObserver: Observer<CurrentAudio>? = null

    init {
        binding.setCellAdapter(cellSize)
    }

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int,
        onClick: () -> Unit
    ) {
        // Both item and podcast_episode must be non-null, or this throws. The value returned by
        // DurationUtils.getSecondsOrOne is converted to Int.
        val durationSeconds = DurationUtils.getSecondsOrOne(cellViewModel.item!!.podcast_episode!!.duration).toInt()
        val cellData = EpisodeCellData(durationSeconds, cellViewModel.item!!.podcast_episode!!)
        binding.setCellItem(cellData)

        binding.setCellState(cellViewModel)
        binding.lifecycleOwner = lifecycleOwner
        binding.setCellPosition(position)

        //Mark the cell as selected while its episode is the current audio
        val currentAudio = AudioStateHolder.currentAudioLiveData
        // Removing the old observer first keeps at most one observer from this holder on the
        // shared LiveData.
        selectionObserver?.let { currentAudio.removeObserver(it) }
        val observer = Observer<CurrentAudio> { onEpisodeSelectionChanged(this, cellData, it) }
        selectionObserver = observer
        // Observing with the lifecycle owner removes the observer when that owner is destroyed. As
        // LiveData does, it delivers the latest value once the owner is active, so the selected
        // state is set without waiting for a change.
        currentAudio.observe(lifecycleOwner, observer)

        applySelectorTint()

        binding.iconView.setOnClickListener {
            onEpisodeClicked(cellData, cellViewModel, onClick, position, it)
        }
    }

    private fun applySelectorTint() {
        // The background resource is reset on every bind before the tint list is applied on top of
        // it.
        binding.layout.setBackgroundResource(Drawables.base_drawable_amazon)
        // LicenseTextStyler.resolve picks one of the two colour state list resources.
        val colorRes = LicenseTextStyler.resolve(
            ColorResources.podcast_select_state,
            ColorResources.podcast_select_state_amazon
        )
        val stateList = ContextCompat.getColorStateList(binding.layout.context, colorRes)
        // The tint list goes on the same layout whose isSelected the selection observer toggles.
        ViewCompat.setBackgroundTintList(binding.layout, stateList)
    }

    /**
     * An inner class, so it holds a reference to the holder. It carries the episode and the value
     * computed from its duration at bind.
     */
    inner class EpisodeCellData(
        val durationMinutes: Int,
        val podcastEpisode: PodcastEpisode
    )

    companion object PodcastEpisodeFactory {

        /**
         * Kept in the companion, so the holder is passed in explicitly instead of being captured.
         */
        private fun onEpisodeSelectionChanged(
            holder: PodcastEpisodeViewHolder,
            cellData: EpisodeCellData,
            currentAudio: CurrentAudio
        ) {
            // For example, when the current audio's id equals this episode's id the layout is
            // selected; any other id clears it.
            holder.binding.layout.isSelected =
                currentAudio.id == cellData.podcastEpisode.id
        }

        private fun onEpisodeClicked(
            cellData: EpisodeCellData,
            cellViewModel: CellViewModel,
            onClick: () -> Unit,
            position: Int,
            view: View,
        ) {
            // Reads the current value at tap time instead of relying on the selected state set by
            // the observer.
            val currentAudio = AudioStateHolder.currentAudioLiveData.value
            if (currentAudio?.id == cellData.podcastEpisode.id) {
                cellViewModel.contextOpener.stop()
            } else {
                // The click callback runs before the episode is opened.
                onClick.invoke()
                val trackingData = cellViewModel.sectionTrackingData.copy(indexOfItemInList = position)
                cellViewModel.contextOpener.openPodcastEpisode(cellViewModel.item!!.podcast_episode!!, trackingData)
            }
        }

        fun create(
            parent: ViewGroup,
            cellSize: CellAdapter.CellSize,
            lifecycleOwner: LifecycleOwner
        ): PodcastEpisodeViewHolder {

            // attachToRoot is false because the RecyclerView attaches the holder's view.
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_podcast_episode_item_layout,
                parent,
                false
            ) as CellBaseBinding

            return PodcastEpisodeViewHolder(
                binding,
                cellSize,
                lifecycleOwner
            )
        }
    }
}
