/*
 * Holds top app bar UI state as read-only StateFlows for the bar, the profile icon and the filter
 * icons. Bar updates that change the title type, or that ask for a delay, first publish an interim
 * state with title type NONE, no back button and hidden actions. The real state follows 200 ms
 * later on the main dispatcher, and a newer update cancels a pending one.
 */
package com.pelmeza.di.topappbar

import helpers.LoggerDelegate
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class TopAppBarStateHolder {
    private val log by LoggerDelegate(null)
    /**
     * State the transition started from. It is set on the first update of a transition and cleared
     * once a state is actually applied, so rapid updates compare against the last applied state
     * rather than the interim NONE state.
     */
    private var previousState: TopAppBarState2? = null
    private var updateJob: Job? = null
    private val scope = CoroutineScope(
        Dispatchers.Main + CoroutineName("TopAppBarStateHolder") + SupervisorJob()
    )

    private val _state = MutableStateFlow(TopAppBarState2())
    val state = _state.asStateFlow()

    private val _profileIcon = MutableStateFlow<ProfileIconState?>(null)
    val profileIcon = _profileIcon.asStateFlow()

    private val _filterIcons = MutableStateFlow<Set<FilterBarIcons>>(emptySet())
    val filterIcons = _filterIcons.asStateFlow()

    /**
     * Only logs and emits when expanded actually changes; copy keeps every other field.
     */
    fun collapse() {
        val currentState = _state.value
        if (currentState.expanded) {
            log.info("Collapsing top app bar")
            _state.value = currentState.copy(expanded = false)
        }
    }

    fun expand() {
        val currentState = _state.value
        if (!currentState.expanded) {
            log.info("Expanding top app bar")
            _state.value = currentState.copy(expanded = true)
        }
    }

    fun updateFilterIcons(set: Set<FilterBarIcons>) {
        log.info("Updating filter icon to set:%s", set)
        _filterIcons.value = set
    }

    fun updateProfileIcon(character: Char?, tintResId: Int) {
        log.info("Updating profile icon to character:%s tint:%s", character, tintResId)
        _profileIcon.value = ProfileIconState(character, tintResId)
    }

    /**
     * Updates the top app bar state.
     * If the titleType changes or [delayUpdate] is set, the bar is first reset to title type NONE
     * and the new state is applied after a delay.
     */
    fun updateState(newState: TopAppBarState2, caller: String, delayUpdate: Boolean = false) {
        log.info(
            "%s is updating top app bar state to visible:%s delay:%s title:%s titleString:%s" +
                " expanded:%s showBackButton:%s actionButtonState:%s",
            caller,
            newState.visible,
            delayUpdate,
            newState.title,
            newState.titleString,
            newState.expanded,
            newState.showBackButton,
            newState.actionButtonState.javaClass.simpleName,
        )
        if (previousState == null) {
            previousState = state.value
        }
        // Cancelling the pending delayed update keeps it from overwriting this newer state.
        updateJob?.cancel()
        // Compare title types to decide whether the update has to be delayed
        val newTitleType = newState.titleType
        val currentTitleType = previousState?.titleType
        // Example: the bar shows HEADING and the new state is CENTERED, so an interim NONE state
        // is shown and CENTERED lands after 200 ms. HEADING to HEADING applies at once unless
        // delayUpdate is true.
        val shouldDelay = newTitleType != currentTitleType
        if (!shouldDelay && !delayUpdate) {
            _state.value = newState
            previousState = null
        } else {
            // Show an intermediate state with title type NONE first
            _state.value = TopAppBarState2(
                visible = newState.visible,
                titleType = TitleType.NONE,
                showBackButton = false,
                actionButtonState = TopAppBarState.Hidden,
            )
            // Apply the requested state after a short delay
            updateJob = scope.launch {
                // If a later updateState cancels the job during this wait, the assignment below is
                // skipped.
                delay(200)
                _state.value = newState
                previousState = null
                log.info("Doing the actual state update")
                yield()
            }
        }
    }
}
