/*
 * Sets the sort-by label from a zero-based sort index, or blanks it for magazines on a non-tablet.
 */
package com.pelmeza.client.fragments

import android.widget.TextView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StringResources
import com.pelmeza.client.SortLabels

/**
 * Helper class to update sort by text display
 */
internal class PublicationsFragmentAddLegacyViewClosure9(
    private val sortByText: TextView?,
    private val fragment: PublicationsFragment,
    private val isMagazine: Boolean
) : (Int) -> Unit {
    /**
     * The label is the sort-by text plus SortLabels.getLabel(sortIndex + 1), so index 0 asks for
     * label 1.
     */
    fun updateSortByText(sortIndex: Int) {
        sortByText?.text = when {
            !PelmezaClient.isTablet(fragment.resources) && isMagazine -> ""
            else ->
                "${fragment.resources.getText(StringResources.str_sort_by)} ${SortLabels.getLabel(sortIndex + 1, fragment.resources)}"
        }
    }

    // Make this class callable as a function
    override fun invoke(sortIndex: Int) = updateSortByText(sortIndex)
}
