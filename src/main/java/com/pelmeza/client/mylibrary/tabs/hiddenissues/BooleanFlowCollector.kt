/*
 * Reacts to each boolean from a flow: when the value is false and the fragment needs a refresh, it
 * reloads the fragment's issues.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

internal class BooleanFlowCollector(private val fragment: HiddenIssuesFragment) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = handleFlag(value)

    private suspend fun handleFlag(visible: Boolean) {
        if (!visible && fragment.isRefreshNeeded) {
            fragment.refreshIssues()
        }
    }
}
