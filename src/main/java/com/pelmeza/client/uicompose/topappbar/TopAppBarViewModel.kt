package com.pelmeza.client.uicompose.topappbar

import androidx.lifecycle.ViewModel
import com.pelmeza.di.topappbar.FilterBarIcons
import com.pelmeza.di.topappbar.ProfileIconState
import com.pelmeza.di.topappbar.TopAppBarState2
import com.pelmeza.di.topappbar.TopAppBarStateHolder
import kotlinx.coroutines.flow.StateFlow

/** The top app bar's view model: gives the bar the state the screens put in the shared [TopAppBarStateHolder]. */
class TopAppBarViewModel(private val stateHolder: TopAppBarStateHolder) : ViewModel() {
    val state: StateFlow<TopAppBarState2> = stateHolder.state
    val profileIcon: StateFlow<ProfileIconState?> = stateHolder.profileIcon
    val filterIcons: StateFlow<Set<FilterBarIcons>> = stateHolder.filterIcons
}
