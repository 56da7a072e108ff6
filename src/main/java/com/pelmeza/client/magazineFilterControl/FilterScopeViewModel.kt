/*
 * Edits the options of one filter control, holding each option's checked state and an "All" state
 * in Compose state. Initial checks come from the option flags in Context scope or from
 * FilterControlsStore in Section scope. Nothing is saved here;
 * FilterControlsViewModel.applyFilters reads these options afterwards.
 */
package com.pelmeza.client.magazineFilterControl

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.pelmeza.client.contentgate.FilterControlsStore
import com.pelmeza.client.contentgate.protocol.FilterControlOption

class FilterScopeViewModel(
    val individualFilterControlViewModel: FilterControlsViewModel.IndividualFilterControlViewModel,
    val scope: FilterControlsViewModel.Scope,
    val fullUrl: String
): ViewModel() {

    inner class OptionViewModel(
        val filterControlOption: FilterControlOption
    ) {
        private val _selected: MutableState<Boolean> = mutableStateOf(
            when(scope) {
                FilterControlsViewModel.Scope.Context -> {
                    filterControlOption.selected
                }
                FilterControlsViewModel.Scope.Section -> {
                    // An option without a key starts unchecked in Section scope.
                    filterControlOption.key?.let { optionKey ->
                        FilterControlsStore.isOptionSelected(
                            fullUrl,
                            individualFilterControlViewModel.filterControlId,
                            optionKey
                        )
                    } ?: false
                }
            }
        )
        val selected: State<Boolean> = _selected

        fun setSelected(selected: Boolean) {
            _selected.value = selected

            // Checking an option clears "All" at once; unchecking sets "All" only if no other
            // option is still checked.
            recomputeAllSelected(selected)
        }
    }

    private val _allSelected: MutableState<Boolean> = mutableStateOf(true)
    val allSelected: State<Boolean> = _allSelected

    val options = individualFilterControlViewModel.filterControl.options
        .orEmpty().map { OptionViewModel(it) }

    /**
     * Runs after the options are built, so "All" starts true only when no option is initially
     * checked.
     */
    init {

        recomputeAllSelected(false)
    }

    fun selectAll() {

        _allSelected.value = true

        // Each setSelected(false) recomputes "All", which is true again once the last option is
        // cleared.
        options.forEach { it.setSelected(false) }
    }

    // "All" counts as selected only while no single option is selected
    private fun recomputeAllSelected(exceptSelected: Boolean) {
        _allSelected.value = !exceptSelected && options.none { it.selected.value }
    }
}
