package com.pelmeza.client.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

/**
 * This is the view code for the view layer, handles view creation
 *
 * The base class handles binding for the viewModel
 */
class SecondaryLanguageAdapter(
    var items: ArrayList<SecondaryLanguageCellViewModel>,
    var languageSelectedListener: SecondaryLanguageSelectionListener
) : RecyclerView.Adapter<SecondaryLanguageAdapter.SecondaryLanguageCellViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondaryLanguageCellViewHolder =
        IssueViewHolder.create(parent)

    override fun onBindViewHolder(holder: SecondaryLanguageCellViewHolder, position: Int) {
        holder.bind(getItem(position))
        if (holder is IssueViewHolder) {
            holder.setSelectionListener(languageSelectedListener)
        }
    }

    /**
     * Returns the number of items to display
     */
    override fun getItemCount() = items.size
    fun getItem(i: Int): SecondaryLanguageCellViewModel = items[i]

    /**
     * Base view holder that binds a language cell view model to its view
     */
    abstract class SecondaryLanguageCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(viewModel: SecondaryLanguageCellViewModel)
    }
}
