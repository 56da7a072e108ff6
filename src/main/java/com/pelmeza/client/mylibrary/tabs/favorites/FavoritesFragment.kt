package com.pelmeza.client.mylibrary.tabs.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.FavoritePublicationsBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.DashboardImageAdapter
import com.pelmeza.client.mylibrary.MyLibraryBaseFragment
import com.pelmeza.client.mylibrary.MyLibraryState
import helpers.TabletDetector
import kotlinx.coroutines.Job

/**
 * The favourite titles of the active profile, as a grid of covers. Tapping a cover opens the
 * title; in edit mode a tap selects it for removal. Hosted by FavoritesView or by DetailActivity.
 */
class FavoritesFragment : MyLibraryBaseFragment() {

    private val trackingData = TrackingData("FavouritesFragment")

    private val ownViewModel: FavoritesViewModel by viewModels({ parentFragment ?: this })
    private var boundViewModel: FavoritesViewModel? = null
    val favoritesViewModel: FavoritesViewModel
        get() = boundViewModel ?: ownViewModel

    /** True while the empty state is shown instead of the grid. */
    val loadingState = MutableLiveData(false)
    lateinit var dashboardImageAdapter: DashboardImageAdapter
    var isInEditMode = false
    private var editModeVisible = true
    private var sortSetting = 0
    private var observerJob: Job? = null

    override fun getTrackingData(): TrackingData = trackingData

    fun bindViewModel(viewModel: FavoritesViewModel) {
        if (boundViewModel === viewModel) return
        boundViewModel = viewModel
        if (view != null) startObserving()
    }

    fun setEditModeVisible(visible: Boolean) {
        editModeVisible = visible
    }

    fun updateSortSetting(sortValue: Int) {
        sortSetting = sortValue
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FavoritePublicationsBinding>(
            inflater, LayoutIds.fragment_favorites, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setItemsData(loadingState)
        dashboardImageAdapter = DashboardImageAdapter(this)
        binding.favoritesGrid.layoutManager = GridLayoutManager(requireContext(), spanCount())
        binding.favoritesGrid.adapter = dashboardImageAdapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startObserving()
        if (favoritesViewModel.state.value is MyLibraryState.LoadingState) {
            onRefresh()
        }
    }

    private fun startObserving() {
        observerJob?.cancel()
        observerJob = viewLifecycleOwner.lifecycleScope.observeFavorites(this)
    }

    override fun onRefresh() {
        favoritesViewModel.fetchFavorites()
    }

    override fun onItemClicked(view: View?, item: Any, position: Int) {
        if (isInEditMode) {
            if (item is Issue) favoritesViewModel.toggleIssueSelection(item)
        } else {
            super.onItemClicked(view, item, position)
        }
    }

    override fun onItemLongPressed(view: View, item: Any, position: Int) {
        if (editModeVisible) super.onItemLongPressed(view, item, position)
    }

    private fun spanCount(): Int = if (TabletDetector.isTablet(requireContext())) 5 else 3
}
