package com.pelmeza.client.mylibrary.tabs.hiddenissues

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
import app.databinding.FragmentHiddenBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.mylibrary.DashboardImageAdapter
import com.pelmeza.client.mylibrary.MyLibraryBaseFragment
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.MyLibraryViewModel
import com.pelmeza.di.eventflow.EventRelay
import helpers.TabletDetector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The titles the profile has hidden (blacklisted), as a grid of covers. A long press offers the
 * popup menu, which unhides the title. Hosted by HiddenIssuesView or by DetailActivity.
 */
class HiddenIssuesFragment : MyLibraryBaseFragment() {

    private val trackingData = TrackingData("HiddenIssuesFragment")

    private val ownViewModel: HiddenIssuesViewModel by viewModels({ parentFragment ?: this })
    private var boundViewModel: HiddenIssuesViewModel? = null
    val hiddenIssuesViewModel: HiddenIssuesViewModel
        get() = boundViewModel ?: ownViewModel

    val myLibraryViewModel: MyLibraryViewModel by viewModels({ parentFragment ?: this })

    val eventSource: EventRelay
        get() = eventRelay

    /** Set when the hidden titles changed while the list was not shown. */
    var isRefreshNeeded = false
    var removeMode = false

    private var binding: FragmentHiddenBinding? = null
    private lateinit var dashboardImageAdapter: DashboardImageAdapter
    private var observerJob: Job? = null
    private var renderJob: Job? = null

    override fun getTrackingData(): TrackingData = trackingData

    fun bindViewModel(viewModel: HiddenIssuesViewModel) {
        if (boundViewModel === viewModel) return
        boundViewModel = viewModel
        if (view != null) startObserving()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentHiddenBinding>(
            inflater, LayoutIds.fragment_hidden, container, false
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
        if (hiddenIssuesViewModel.uiStateFlow.value !is MyLibraryState.SuccessState) {
            refreshIssues()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun startObserving() {
        observerJob?.cancel()
        observerJob = viewLifecycleOwner.lifecycleScope.launch(block = HiddenIssuesFragmentSetObserversClosure1x1(this))
        renderJob?.cancel()
        renderJob = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                hiddenIssuesViewModel.uiStateFlow.collect { render(it) }
            }
        }
    }

    private fun render(state: MyLibraryState) {
        val binding = binding ?: return
        val empty = state is MyLibraryState.EmptyState || state is MyLibraryState.ErrorState ||
            state is MyLibraryState.AgeRestrictedState
        binding.footer.setVisible(empty)
        binding.footer.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        when (state) {
            is MyLibraryState.LoadingState -> dashboardImageAdapter.showLoading()
            is MyLibraryState.SuccessState -> dashboardImageAdapter.setItems(state.items)
            else -> dashboardImageAdapter.setItems(emptyList())
        }
    }

    fun refreshIssues() {
        isRefreshNeeded = false
        hiddenIssuesViewModel.fetchHiddenIssues()
    }

    /** A cloud sync or activity event may have changed the hidden titles. */
    fun onEvent() {
        if (hiddenIssuesViewModel.visibleStateFlow.value) {
            refreshIssues()
        } else {
            isRefreshNeeded = true
        }
    }

    /** The hidden-issues tab was selected: show the empty state if nothing is hidden. */
    fun showEmptyState() {
        render(hiddenIssuesViewModel.uiStateFlow.value)
    }

    override fun onRefresh() {
        refreshIssues()
    }

    private fun spanCount(): Int = if (TabletDetector.isTablet(requireContext())) 5 else 3
}
