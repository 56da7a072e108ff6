/*
 * Holds the settings for the top navigation bar and applies them to MainPagerActivity after a
 * short debounce. setTopNavState clears reported errors and cancels any pending apply. It then
 * launches a coroutine on a main-thread scope that waits 100 ms before applying the state. The
 * pending job sits in a companion field that all instances share, so only the newest state
 * survives the wait.
 */
package com.pelmeza.client.activity

import com.pelmeza.client.contentgate.ContextOpener
import com.pelmeza.client.contentgate.PublicationHeaderViewModel
import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

data class TopNavState(
    val atRootLevel: Boolean,
    val title: String?,
    val languageFilter: Boolean = false,
    val hasNavigationTree: Boolean = false,
    val isPublicationPage: Boolean = false,

    val publicationHeaderViewModel: PublicationHeaderViewModel? = null,
    val contextOpener: ContextOpener? = null,
) {
    companion object {
        private val scope: CoroutineScope = MainScope() + CoroutineName("TopNavState")

        // We do not want to update too often, like when a user scrolls a collection
        private var topNavJob: Job? = null

        fun cancelJob() {
            topNavJob?.cancel()
            topNavJob = null
        }

        fun setTopNavState(mainPagerActivity: MainPagerActivity, topNavState: TopNavState) {
            ErrorReporter.clearErrors()
            cancelJob()
            topNavJob = scope.launch {
                // For example, three calls made 50 ms apart cancel the first two, and only the
                // third state is applied, 100 ms after its call.
                delay(100)
                mainPagerActivity.applyTopNavState(topNavState)
                topNavJob = null
            }
        }
    }
}
