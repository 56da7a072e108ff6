package com.pelmeza.client.mylibrary.tabs.recentlyread

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.RecentlyReadLobbyBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.mylibrary.DashboardImageAdapter
import com.pelmeza.client.mylibrary.MyLibraryBaseFragment
import com.pelmeza.client.mylibrary.MyLibraryState
import helpers.TabletDetector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The issues the active profile read last, as a grid of covers; tapping one opens it.
 * Hosted by RecentlyReadView (which clears the list) or by DetailActivity.
 */
class RecentlyReadFragment : MyLibraryBaseFragment() {

    private val trackingData = TrackingData("RecentlyReadFragment")

    private val ownViewModel: RecentlyReadViewModel by viewModels({ parentFragment ?: this })
    private var boundViewModel: RecentlyReadViewModel? = null
    val recentlyReadViewModel: RecentlyReadViewModel
        get() = boundViewModel ?: ownViewModel

    private var binding: RecentlyReadLobbyBinding? = null
    private lateinit var dashboardImageAdapter: DashboardImageAdapter
    private var observerJob: Job? = null

    override fun getTrackingData(): TrackingData = trackingData

    fun bindViewModel(viewModel: RecentlyReadViewModel) {
        if (boundViewModel === viewModel) return
        boundViewModel = viewModel
        if (view != null) startObserving()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<RecentlyReadLobbyBinding>(
            inflater, LayoutIds.fragment_recently_read, container, false
        )
        dashboardImageAdapter = DashboardImageAdapter(this)
        binding.articlesList.layoutManager = GridLayoutManager(requireContext(), spanCount())
        binding.articlesList.adapter = dashboardImageAdapter
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startObserving()
        if (recentlyReadViewModel.uiState.value !is MyLibraryState.SuccessState) {
            onRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun startObserving() {
        observerJob?.cancel()
        observerJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                recentlyReadViewModel.uiState.collect { render(it) }
            }
        }
    }

    private fun render(state: MyLibraryState) {
        val binding = binding ?: return
        // The included empty state of fragment_recently_read is bound as topNav
        val empty = state is MyLibraryState.EmptyState || state is MyLibraryState.ErrorState
        binding.topNav.setVisible(empty)
        binding.topNav.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.articlesList.visibility = if (empty) View.GONE else View.VISIBLE
        when (state) {
            is MyLibraryState.LoadingState -> dashboardImageAdapter.showLoading()
            is MyLibraryState.SuccessState -> dashboardImageAdapter.setItems(state.items)
            else -> dashboardImageAdapter.setItems(emptyList())
        }
    }

    override fun onRefresh() {
        recentlyReadViewModel.fetchRecentlyRead()
    }

    private fun spanCount(): Int = if (TabletDetector.isTablet(requireContext())) 5 else 3
}
