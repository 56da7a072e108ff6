/*
 * Binds a list of language cell view models to RecyclerView rows, creating a
 * SecondaryLanguageViewHolder for every view type. On each bind, the holder is filled from the
 * item at that position and, when it is a SecondaryLanguageViewHolder, receives the shared change
 * listener.
 */
package com.pelmeza.client.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class LanguageListAdapter(
    private var items: ArrayList<SecondaryLanguageCellViewModel>,
    private var languageSelectedListener: ProfileChangeListener
) :
    RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder>() {

    /**
     * Throws IndexOutOfBoundsException when the position lies outside the list.
     */
    fun getItem(position: Int): SecondaryLanguageCellViewModel {
        return items[position]
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(getItem(position))
        // The base holder declares only bind, so the listener can be attached only after this type
        // check.
        if (holder is SecondaryLanguageViewHolder) {
            holder.setOnLanguageSelectedListener(languageSelectedListener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
        return SecondaryLanguageViewHolder.create(parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    internal abstract class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: SecondaryLanguageCellViewModel)
    }
}
