/*
 * Collects the favorites view model's state and mirrors each emission onto the fragment's adapter
 * and controls. Loading states go to the adapter, empty and error states clear the items, and
 * success states push items, selection, edit mode and sort type, then save the sort choice.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import com.pelmeza.client.mylibrary.MyLibraryState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The returned Job runs only as long as the receiving scope.
 */
internal fun CoroutineScope.observeFavorites(fragment: FavoritesFragment) = launch {
    fragment.favoritesViewModel.state.collect {
        if(it is MyLibraryState.LoadingState) {
            fragment.dashboardImageAdapter.showLoading()
        }

        if(it is MyLibraryState.EmptyState || it is MyLibraryState.ErrorState) {
            fragment.loadingState.value = true
            fragment.dashboardImageAdapter.setItems(emptyList())
        }

        if(it is MyLibraryState.SuccessState) {
            fragment.loadingState.value = false
            fragment.dashboardImageAdapter.setItems(it.items)
            // The selection is copied into a new ArrayList, so the adapter never holds the state's
            // own list.
            fragment.dashboardImageAdapter.setSelectedItems(ArrayList(it.selectedItems))
            fragment.dashboardImageAdapter.setEditMode(it.isInEditMode)
            fragment.setEditModeVisible(!it.isInEditMode)
            fragment.isInEditMode = it.isInEditMode
            fragment.updateSortSetting(it.sortType.sortFactoryType)
            // The sort choice is saved under the fixed key "FavouritesFragment" on every success
            // emission.
            fragment.favoritesViewModel.saveSortSetting("FavouritesFragment", it.sortType.sortFactoryType)
        }
    }
}
