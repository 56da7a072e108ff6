/*
 * Shows a flat list of language filter rows in a RecyclerView, where each row's kind comes from
 * its cell model: a non-empty header title makes a header row, and anything else makes an option
 * row. getItemViewType encodes that kind as the enum ordinal, and onCreateViewHolder decodes it
 * back to the matching holder factory. onBindViewHolder then hands each holder its cell model and
 * the lifecycle owner.
 */
package com.pelmeza.client.languagefilter

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

class LanguageFilterAdapter(private val items: ArrayList<LanguageFilterCellViewModel>, private val lifecycleOwner: LifecycleOwner) : RecyclerView.Adapter<LanguageFilterAdapter.LanguageViewHolder>() {

    private enum class LanguageFilterCellType {
        HEADER,
        OPTION
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        if (getItem(position).getHeaderTitle().isNullOrEmpty()) {
            return LanguageFilterCellType.OPTION.ordinal
        }
        return LanguageFilterCellType.HEADER.ordinal
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, lifecycleOwner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return when (viewType) {
            LanguageFilterCellType.HEADER.ordinal -> {
                LanguageHeaderViewHolder.create(parent)
            }
            LanguageFilterCellType.OPTION.ordinal -> {
                LanguageOptionViewHolder.create(parent)
            }
            else -> {
                // Reached only if a view type other than the two ordinals is passed in.
                throw Exception("No such Cell type ")
            }
        }
    }

    abstract class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(cellModel: LanguageFilterCellViewModel, lifecycleOwner: LifecycleOwner)
    }

}
