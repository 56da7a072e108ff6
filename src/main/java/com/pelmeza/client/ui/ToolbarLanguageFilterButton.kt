/*
 * A toolbar button whose label shows how many search language filters are active and which runs a
 * caller's action when tapped. updateLabel is given the count and picks the text; the label hides
 * itself when that text is empty.
 */
package com.pelmeza.client.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.search.SearchLanguageFilter
import app.databinding.ToolbarBaseBinding
import app.resources.StringIds

class ToolbarLanguageFilterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) { private val binding: ToolbarBaseBinding

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.toolbar_language_filter_button, null, true)
        addView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    fun updateLabel(context: Context, language_filters: Int) {
        // A count of 0 gives the StringIds.empty text on tablets and the filter header text on
        // phones. A count of 1 gives the first entry of languageFilters with its first letter
        // uppercased in the client locale, so "english" becomes "English", or null if the list is
        // empty or unset. Any other count shows as the number, so 3 becomes "3".
        val labelText = when (language_filters) {
            0 -> {
                if (PelmezaClient.isTablet(context.resources)) {
                    context.getString(StringIds.empty)
                } else {
                    context.getString(StringIds.str_filter_header)
                }
            }
            1 -> SearchLanguageFilter.languageFilters.value?.firstOrNull()
                ?.replaceFirstChar { it.uppercase(PelmezaClient.getInstance().locale) }
            else -> language_filters.toString()
        }
        binding.label.text = labelText
        // The label hides whenever its text ends up empty, for example when a count of 1 finds no
        // filter name.
        if (binding.label.text.isEmpty()) {
            binding.label.visibility = GONE
        } else {
            binding.label.visibility = VISIBLE
        }
    }

    /**
     * Each call replaces the previous click listener on the root view.
     */
    fun setClickAction(clickAction: () -> Unit) {
        binding.root.setOnClickListener { clickAction() }
    }
}
