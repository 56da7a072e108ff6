package com.pelmeza.client.mylibrary.tabs.crosswords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.CrosswordLobbyBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.mylibrary.DashboardImageAdapter
import com.pelmeza.client.mylibrary.MyLibraryBaseFragment
import com.pelmeza.client.mylibrary.MyLibraryState
import helpers.TabletDetector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The crossword pages the profile has started, as a grid of page thumbnails. Tapping one opens
 * the issue at that page; in edit mode a tap selects it for removal.
 * Hosted by CrosswordsView or by DetailActivity.
 */
class CrosswordsFragment : MyLibraryBaseFragment() {

    private val trackingData = TrackingData("CrosswordsFragment")

    private val ownViewModel: CrosswordsViewModel by viewModels({ parentFragment ?: this })
    private var boundViewModel: CrosswordsViewModel? = null
    val crosswordsViewModel: CrosswordsViewModel
        get() = boundViewModel ?: ownViewModel

    /** True while the empty state is shown instead of the grid. */
    private val emptyState = MutableLiveData(false)
    private var binding: CrosswordLobbyBinding? = null
    private lateinit var dashboardImageAdapter: DashboardImageAdapter
    private var isInEditMode = false
    private var observerJob: Job? = null

    override fun getTrackingData(): TrackingData = trackingData

    fun bindViewModel(viewModel: CrosswordsViewModel) {
        if (boundViewModel === viewModel) return
        boundViewModel = viewModel
        if (view != null) startObserving()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<CrosswordLobbyBinding>(
            inflater, LayoutIds.fragment_crosswords, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setItems(emptyState)
        dashboardImageAdapter = DashboardImageAdapter(this)
        binding.mRecyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount())
        binding.mRecyclerView.adapter = dashboardImageAdapter
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startObserving()
        if (crosswordsViewModel.uiState.value !is MyLibraryState.SuccessState) {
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
                crosswordsViewModel.uiState.collect { render(it) }
            }
        }
    }

    private fun render(state: MyLibraryState) {
        val binding = binding ?: return
        val empty = state is MyLibraryState.EmptyState || state is MyLibraryState.ErrorState
        emptyState.value = empty
        binding.mRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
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
        crosswordsViewModel.fetchCrosswords()
    }

    override fun onItemClicked(view: View?, item: Any, position: Int) {
        if (isInEditMode) {
            if (item is Bookmark) crosswordsViewModel.toggleSelection(item)
        } else {
            super.onItemClicked(view, item, position)
        }
    }

    private fun spanCount(): Int = if (TabletDetector.isTablet(requireContext())) 5 else 3
}
