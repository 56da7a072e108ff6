/*
 * Binds one podcast episode into a data-binding cell layout. The factory inflates the layout and
 * casts its binding, the constructor sets the shared cell size once, and each bind replaces the
 * episode model, tracking data, lifecycle owner and opener for the current position.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.databinding.PodcastCellBindingBase
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Podcast

class PodcastItemViewHolder(
	private val binding: PodcastCellBindingBase,
	cellSize: CellAdapter.CellSize,
	private val lifecycleOwner: LifecycleOwner,
) : ContentCellViewHolder(binding.root) {

	companion object Factory {

		fun create(parent: ViewGroup, cellSize: CellAdapter.CellSize, lifecycleOwner: LifecycleOwner) : PodcastItemViewHolder {
			// The cast throws ClassCastException if the inflated layout's binding is not a
			// PodcastCellBindingBase.
			val binding = DataBindingUtil
				.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), LayoutIds.content_gate_podcast_item_layout, parent, false)
				as PodcastCellBindingBase
			return PodcastItemViewHolder(binding, cellSize, lifecycleOwner)
		}
	}

	init {
		binding.setCellModel(cellSize)
	}

	override fun bind(cellViewModel: CellViewModel, position: Int) {
		// Requires a cell whose item and podcast are both non-null; otherwise the !! throws.
		val episode = cellViewModel.item!!.podcast!!
		// A copy is made so each bound cell carries its own list index without changing the
		// section's shared tracking data.
		val trackingData = cellViewModel.sectionTrackingData.copy(indexOfItemInList = position)
		binding.setEpisodeModel(PodcastCellData(episode, trackingData))
		binding.lifecycleOwner = lifecycleOwner


		binding.setPodcast(cellViewModel.contextOpener)
	}


	inner class PodcastCellData(val podcast: Podcast, val trackingData: TrackingData)
}
