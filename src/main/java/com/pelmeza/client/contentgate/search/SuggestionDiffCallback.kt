/*
 * Tells DiffUtil when two suggestions are the same entry: by publication id when the old item has
 * one, otherwise by suggestion text. Blank or missing keys never match.
 */
package com.pelmeza.client.contentgate.search

import androidx.recyclerview.widget.DiffUtil
import com.pelmeza.client.contentgate.protocol.SearchSuggestion

class SuggestionDiffCallback : DiffUtil.ItemCallback<SearchSuggestion>() {
    override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
        // Match by publication id when present, otherwise by the suggestion text
        val publicationId = oldItem.publication?.id
        val same = if (publicationId != null) {
            publicationId.isNotBlank() && publicationId == newItem.publication?.id
        } else {
            oldItem.search_suggestion?.let { it.isNotBlank() && it == newItem.search_suggestion }
        }
        // same is null when the old item has neither key, and null counts as different.
        return same == true
    }

    override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
        // Contents use the identity rule, so changes to other fields alone are not detected.
        return areItemsTheSame(oldItem, newItem)
    }

}
