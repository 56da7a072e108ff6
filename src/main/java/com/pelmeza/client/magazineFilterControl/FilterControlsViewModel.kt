/*
 * Shows a list of filter controls and lets the user edit one control at a time through a
 * FilterScopeViewModel. updateFilterData must be called first: it stores the data and builds one
 * IndividualFilterControlViewModel for each control that has an id. selectControl opens the
 * editor. applyFilters then collects the selected option keys of every control, saves them through
 * FilterControlsStore under the full URL, runs the apply callback when the save succeeds,
 * refreshes the edited row and closes the editor. In Context scope, selection is read from the
 * options' own flags; in Section scope, it is read from the store.
 */
package com.pelmeza.client.magazineFilterControl

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import com.pelmeza.client.contentgate.FilterControlsStore
import com.pelmeza.client.contentgate.protocol.FilterControl
import com.pelmeza.client.utils.TextUtils2

class FilterControlsViewModel: ViewModel() {

    enum class Scope {
        Context,
        Section
    }

    class FilterData(
        val scope: Scope,
        val filterControls: List<FilterControl>,
        val fullUrl: String,
        val applyCallback: () -> Unit
    )

    /**
     * Summary row for one control; its state is computed at construction and again only when
     * refreshState is called.
     */
    inner class IndividualFilterControlViewModel(
        private val data: FilterData,
        val filterControl: FilterControl,
        val filterControlId: String
    ) {
        private val _selected: MutableState<Boolean> = mutableStateOf(false)
        val selected: State<Boolean> = _selected

        private val _summary: MutableState<String> = mutableStateOf("")
        val summary: State<String> = _summary

        init {
            refreshState()
        }

        fun refreshState() {
            when(data.scope) {
                Scope.Context -> {
                    // A Context row counts as selected when any option is flagged, but its summary
                    // is always the control's name.
                    _selected.value = filterControl.options.orEmpty().any { it.selected }
                    _summary.value = filterControl.name.orEmpty()
                }
                Scope.Section -> {
                    // Options without text or key are skipped. For example, stored keys for "Red"
                    // and "Blue" give the summary "Red, Blue". With no stored keys the list is
                    // empty or null, so the row is unselected and shows the control name.
                    val list = filterControl.options?.filter {
                        TextUtils2.nullIfEmpty(it.text) != null && it.key != null && checkOptionSelected(
                            data.fullUrl, filterControlId, it.key.orEmpty()
                        )
                    }?.map { it.text }?.joinToString(", ")

                    _selected.value = !list.isNullOrBlank()
                    _summary.value = TextUtils2.nullIfEmpty(list)
                        ?: filterControl.name.orEmpty()
                }
            }
        }
    }

    private val _controls: MutableState<List<IndividualFilterControlViewModel>?> = mutableStateOf(null)
    val controls: State<List<IndividualFilterControlViewModel>?> = _controls

    private val _scopeViewModel: MutableState<FilterScopeViewModel?> = mutableStateOf(null)
    val scopeViewModel: State<FilterScopeViewModel?> = _scopeViewModel

    /**
     * Also read by checkOptionSelected, so it must be set before any row is built.
     */
    private var filterData: FilterData? = null

    fun clearScopeViewModel() {
        _scopeViewModel.value = null
    }

    fun applyFilters() {
        var filterData = filterData ?: return

        var scopeViewModel = scopeViewModel.value ?: return

        // The edited control is left out here by identity, because its keys come from the editor's
        // current choices. Controls without an id or options are left out of the saved map.
        val allFilters = filterData.filterControls.filter { it !== scopeViewModel.individualFilterControlViewModel.filterControl }.mapNotNull { control ->
            val id = control.id ?: return@mapNotNull null
            val options = control.options ?: return@mapNotNull null
            //selected option keys of the other controls
            id to  options.filter {  it.key != null && checkOptionSelected(filterData.fullUrl, control.id!!, it.key!!) }.mapNotNull { it.key }.toSet()
        }.toMap().toMutableMap()

        //for scope view model
        allFilters[scopeViewModel.individualFilterControlViewModel.filterControlId] = scopeViewModel.options.filter { it.selected.value }.mapNotNull { it.filterControlOption.key }.toSet()

        // The callback runs only when saveSelections returns true, but the row refresh and
        // dismissal below happen either way.
        if (FilterControlsStore.saveSelections(filterData.fullUrl, allFilters)) {
            filterData.applyCallback()
        }

        //refresh the edited control
        scopeViewModel.individualFilterControlViewModel.refreshState()

        //and dismiss
        _scopeViewModel.value = null
    }

    fun updateFilterData(filterData: FilterData?) {

        // This is assigned before the rows are built because each row's init calls refreshState,
        // which reaches checkOptionSelected through this field.
        this.filterData = filterData

        _controls.value = filterData?.filterControls
            ?.mapNotNull { control ->
                val id = control.id
                return@mapNotNull id?.let { IndividualFilterControlViewModel(filterData, control, it) }
            }
    }

    fun selectControl(individualFilterControlViewModel: IndividualFilterControlViewModel) {

        // Does nothing while an editor is already open or when no filter data has been set.
        if (scopeViewModel.value == null) {
            filterData?.let {
                _scopeViewModel.value = FilterScopeViewModel(individualFilterControlViewModel, it.scope, it.fullUrl)
            }
        }
    }

    companion object {
        val FACTORY: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                FilterControlsViewModel()
            }
        }
    }

    // ========= Helper methods =============================================================

    private fun checkOptionSelected(filterUrl: String, filterControlId: String, filterControlOptionValue: String) : Boolean {
        // Without filter data nothing counts as selected; filterUrl is only used in Section scope.
        val filterData = filterData ?: return false
        return when (filterData.scope) {
            Scope.Context -> {
                val control = filterData.filterControls.firstOrNull { it.id == filterControlId } ?: return false
                val option = control.options?.firstOrNull { it.key == filterControlOptionValue } ?: return false
                option.selected
            }
            Scope.Section -> {
                FilterControlsStore.isOptionSelected(filterUrl, filterControlId, filterControlOptionValue)
            }
        }
    }
}
