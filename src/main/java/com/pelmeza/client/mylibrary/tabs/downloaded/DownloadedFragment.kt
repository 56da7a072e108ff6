package com.pelmeza.client.mylibrary.tabs.downloaded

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
import app.databinding.DownloadedLobbyBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.DashboardImageAdapter
import com.pelmeza.client.mylibrary.MyLibraryBaseFragment
import com.pelmeza.client.mylibrary.MyLibraryState
import helpers.TabletDetector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The issues downloaded on this device, as a grid of covers. Tapping a cover opens the issue;
 * in edit mode a tap selects it for deletion. Hosted by DownloadedView or by DetailActivity.
 */
class DownloadedFragment : MyLibraryBaseFragment() {

    private val trackingData = TrackingData("DownloadedFragment")

    private val ownViewModel: DownloadedViewModel by viewModels({ parentFragment ?: this })
    private var boundViewModel: DownloadedViewModel? = null
    val downloadedViewModel: DownloadedViewModel
        get() = boundViewModel ?: ownViewModel

    private var binding: DownloadedLobbyBinding? = null
    private lateinit var dashboardImageAdapter: DashboardImageAdapter
    private var isInEditMode = false
    private var observerJob: Job? = null

    override fun getTrackingData(): TrackingData = trackingData

    fun bindViewModel(viewModel: DownloadedViewModel) {
        if (boundViewModel === viewModel) return
        boundViewModel = viewModel
        if (view != null) startObserving()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<DownloadedLobbyBinding>(
            inflater, LayoutIds.fragment_downloaded, container, false
        )
        dashboardImageAdapter = DashboardImageAdapter(this)
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount())
        binding.recyclerView.adapter = dashboardImageAdapter
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startObserving()
        if (downloadedViewModel.state.value !is MyLibraryState.SuccessState) {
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
                downloadedViewModel.state.collect { render(it) }
            }
        }
    }

    private fun render(state: MyLibraryState) {
        val binding = binding ?: return
        val empty = state is MyLibraryState.EmptyState || state is MyLibraryState.ErrorState
        binding.footer.setVisible(empty)
        binding.footer.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        when (state) {
            is MyLibraryState.LoadingState -> dashboardImageAdapter.showLoading()
            is MyLibraryState.SuccessState -> {
                isInEditMode = state.isInEditMode
                dashboardImageAdapter.setItems(state.items)
                dashboardImageAdapter.setSelectedItems(ArrayList(state.selectedItems))
                dashboardImageAdapter.setEditMode(state.isInEditMode)
            }
            else -> dashboardImageAdapter.setItems(emptyList())
        }
    }

    override fun onRefresh() {
        downloadedViewModel.fetchDownloadedIssues()
    }

    override fun onItemClicked(view: View?, item: Any, position: Int) {
        if (isInEditMode) {
            if (item is Issue) downloadedViewModel.toggleIssueSelection(item)
        } else {
            super.onItemClicked(view, item, position)
        }
    }

    private fun spanCount(): Int = if (TabletDetector.isTablet(requireContext())) 5 else 3
}
