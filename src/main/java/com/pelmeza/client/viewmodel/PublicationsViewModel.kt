package com.pelmeza.client.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.SendGA

/**
 * State of a publications grid (magazines or newspapers): its publication type, the categories the grid
 * is filtered by and its sort order, both kept in the preferences per publication type.
 */
class PublicationsViewModel : ViewModel() {

    private var publicationType = MAGAZINE

    private val selectedCategories = MutableLiveData<HashSet<String>>()
    private val sortOrder = MutableLiveData<Int>()

    /** Takes the publication type from the fragment's arguments and loads the stored filter and sort order. */
    fun readArguments(arguments: Bundle) {
        publicationType = arguments.getInt("com.pelmeza.client.PUBLICATION_TYPE", MAGAZINE)
        refresh()
    }

    /** Reloads the stored filter and sort order of the publication type. */
    fun refresh() {
        val preferences = PelmezaClient.getInstance().getPreferences()
        val stored = preferences.getStringSet(categoriesKey, null) ?: setOf(ALL_CATEGORIES)
        if (selectedCategories.value != stored) selectedCategories.value = HashSet(stored)
        val storedSortOrder = preferences.getInt(sortOrderKey, 0)
        if (sortOrder.value != storedSortOrder) sortOrder.value = storedSortOrder
    }

    fun isMagazine(): Boolean = publicationType == MAGAZINE

    fun getPublicationType(): Int = publicationType

    /** Name of the grid in paging requests and tracking. */
    fun getViewName(): String = if (isMagazine()) "Magazines" else "Newspapers"

    fun getSelectedCategories(): LiveData<HashSet<String>> = selectedCategories

    /**
     * Filters the grid by [categories]: null selects none, an empty set all of them; [gaCategory] names the
     * picker they were chosen in, for tracking.
     */
    fun setSelectedCategories(categories: Set<String>?, gaCategory: String?) {
        val selection = HashSet(categories?.ifEmpty { setOf(ALL_CATEGORIES) } ?: setOf(NO_CATEGORIES))
        PelmezaClient.getInstance().getPreferences().setStringSet(categoriesKey, selection)
        selectedCategories.value = selection
        if (gaCategory != null) SendGA.sendEvent(gaCategory, "Select", selection.joinToString(","))
    }

    fun getSortOrder(): LiveData<Int> = sortOrder

    fun setSortOrder(order: Int) {
        PelmezaClient.getInstance().getPreferences().putInt(sortOrderKey, order)
        sortOrder.value = order
    }

    private val categoriesKey: String get() = "publications_selected_categories_$publicationType"

    private val sortOrderKey: String get() = "publications_sort_order_$publicationType"

    private companion object {
        const val MAGAZINE = 1
        const val ALL_CATEGORIES = "ALL"
        const val NO_CATEGORIES = "NONE"
    }
}
