/*
 * Holds whether a publication header is collapsed or expanded and exposes it as read-only
 * LiveData. Path changes and any attached RecyclerView scroll listeners all write this one shared
 * state.
 */
package com.pelmeza.client.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object PublicationHeaderUtil {
	private val scope: CoroutineScope = MainScope()
	private val clientProvider: ClientProvider = object : ClientProvider {}

	enum class PublicationHeaderState {
		COLLAPSED, EXPANDED
	}

	private val headerState = MutableLiveData(PublicationHeaderState.EXPANDED)
	val state: LiveData<PublicationHeaderState> = headerState

	/**
	 * Only a path containing the publication context segment forces EXPANDED; a null or other path
	 * leaves the state as it is.
	 */
	fun onPathChanged(path: String?) {
		if (path != null && path.contains("publication/context/")) {
			headerState.setValueIfChanged(PublicationHeaderState.EXPANDED)
		}
	}

	class PublicationHeaderOnScrollListener(private val target: Int) :
		RecyclerView.OnScrollListener() {
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			super.onScrolled(recyclerView, dx, dy)
			val offset = recyclerView.computeVerticalScrollOffset()
			when {
				// Direction and offset must agree: with target 200, offset 250 and dy 10 the
				// header collapses, while dy 0 changes nothing.
				dy > 0 && offset > target ->
					headerState.setValueIfChanged(PublicationHeaderState.COLLAPSED)
				dy < 0 && offset < target ->
					headerState.setValueIfChanged(PublicationHeaderState.EXPANDED)
			}
		}
	}
}
