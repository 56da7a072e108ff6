/*
 * Shows fetch status at the end of a carousel or grid section. create picks the layout, and the
 * constructor wires the fetcher's state, a derived loading flag and a retry action into whichever
 * of two binding classes was inflated. onStateChanged drives the flag: it turns on at once for
 * FETCHING_MORE_DATA, and for FETCHING_INITIAL_DATA only after a one-second delay that any later
 * state cancels.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.pelmeza.client.LayoutIds
import app.databinding.CarouselStatusItemBinding
import app.databinding.CarouselStatusItemBinding2
import kotlin.reflect.KFunction0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LastItemViewHolder(
    binding: ViewDataBinding,
    lifecycleOwner: LifecycleOwner,
    loaderState: LiveData<CellFetcher.State>,
    retryFunction: KFunction0<Unit>,
) : ContentCellViewHolder(
    binding.root
) {

    /**
     * Does nothing, since all content comes from the LiveData bound in init.
     */
    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) = Unit

    companion object {

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            loaderState: LiveData<CellFetcher.State>,
            retryFunction: KFunction0<Unit>,
            parentSectionLayout: String?,
        ): LastItemViewHolder {
            // Only the exact string "grid" selects the grid layout. Null or any other value gets
            // the carousel layout.
            val statusItemLayoutId = if (parentSectionLayout == "grid") {
                LayoutIds.content_gate_grid_status_item_layout
            } else {
                LayoutIds.content_gate_carousel_status_item_layout
            }

            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, statusItemLayoutId, parent, false)

            return LastItemViewHolder(binding, lifecycleOwner, loaderState, retryFunction)
        }
    }

    /**
     * The Main dispatcher keeps the delayed write to loadingLiveData on the main thread, where
     * LiveData values must be set.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var delayedJob: Job? = null

    /**
     * Starts as null, so a first null state counts as unchanged and leaves loadingLiveData with no
     * value.
     */
    private var lastState: CellFetcher.State? = null

    /**
     * Declared above init so that it already exists when init passes it to the binding.
     */
    private val loadingLiveData = MediatorLiveData<Boolean>().also {
        it.addSource(loaderState, Observer(::onStateChanged))
    }

    init {
        val retry = Runnable { retryFunction() }
        when (binding) {
            is CarouselStatusItemBinding -> with(binding) {
                setStateData(loaderState)
                setProgressData(loadingLiveData)
                setRetryAction(retry)
                setLifecycleOwner(lifecycleOwner)
            }
            else -> with(binding as CarouselStatusItemBinding2) {
                setStateLiveData(loaderState)
                setEnabledLiveData(loadingLiveData)
                setClickAction(retry)
                setLifecycleOwner(lifecycleOwner)
            }
        }
    }

    private fun onStateChanged(state: CellFetcher.State?) {
        // Example: if FETCHING_INITIAL_DATA is followed by IDLE after 400 ms, the pending job is
        // cancelled and the flag stays false. If the fetch runs past 1000 ms, the flag turns true,
        // and IDLE later sets it false. A repeated state is ignored, so a pending delay is not
        // restarted.
        if (state != lastState) {
            cancelDelayedJob()

            when (state) {
                null ->
                    loadingLiveData.value = false
                CellFetcher.State.ERROR ->
                    loadingLiveData.value = false
                CellFetcher.State.IDLE ->
                    loadingLiveData.value = false
                // The initial fetch only shows loading once it has taken a second
                CellFetcher.State.FETCHING_INITIAL_DATA ->
                    launchDelayedLoading(scope, loadingLiveData)
                CellFetcher.State.FETCHING_MORE_DATA ->
                    loadingLiveData.value = true
                CellFetcher.State.END_OF_SOME_CONTENT ->
                    loadingLiveData.value = false
                CellFetcher.State.END_OF_NO_CONTENT ->
                    loadingLiveData.value = false
            }

            lastState = state
        }
    }

    private fun cancelDelayedJob() {
        delayedJob?.cancel()
        delayedJob = null
    }

    private fun launchDelayedLoading(scope: CoroutineScope, enabled: MediatorLiveData<Boolean>) {
        delayedJob = scope.launch {
            // Cancellation interrupts delay, so a cancelled job never reaches the assignment.
            delay(1000)
            enabled.value = true
        }
    }
}
