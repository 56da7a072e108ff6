/*
 * Turns a set of selected category keys into a label on categoryText, then asks the fragment to
 * refresh its grid. The markers "NONE" and "ALL" take priority over real keys. A single key is
 * resolved to a name through the client database's categories for the view model's publication
 * type.
 */
package com.pelmeza.client.fragments

import android.widget.TextView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StringResources
import com.pelmeza.client.parseddata.Category

/**
 * Helper class to update category text display
 */
internal class PublicationsFragmentAddLegacyViewClosure8(
    private val categoryText: TextView?,
    private val fragment: PublicationsFragment
) : (HashSet<String>) -> Unit {
    fun updateCategoryText(selectedCategories: HashSet<String>) {
        categoryText?.text = when {
            // "NONE" is tested first, so a set holding both "NONE" and "ALL" shows the none text.
            selectedCategories.contains("NONE") -> fragment.getText(StringResources.str_none).toString()
            selectedCategories.contains("ALL") -> fragment.getText(StringResources.str_all_categories).toString()
            selectedCategories.size == 1 -> {
                // Reached only for exactly one key that is neither marker.
                val categoryName: Iterable<Category> =
                    PelmezaClient.getInstance().getDatabase().getCategories(
                        fragment.publicationsViewModel.getPublicationType()
                    )

                val matching = categoryName.filter { it != null && selectedCategories.contains(it.key) }
                // The first category whose key is in the set names the label; an unknown key falls
                // back to the none text.
                if (matching.isEmpty()) fragment.getText(StringResources.str_none).toString() else matching[0].name
            }

            else -> {
                // Covers two or more keys, and also an empty set, whose size of 0 lands here.
                fragment.getText(StringResources.str_multiple_categories).toString()
            }
        }

        // Runs after every update, even when categoryText is null.
        fragment.refreshGrid()
    }

    // Make this class callable as a function
    override fun invoke(selectedCategories: HashSet<String>) = updateCategoryText(selectedCategories)
}
