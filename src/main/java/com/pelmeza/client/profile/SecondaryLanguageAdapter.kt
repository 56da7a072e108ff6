package com.pelmeza.client.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractCheckBoxBinding
import com.pelmeza.client.LayoutIds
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

    /**
     * Every position gets the same check box cell; viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondaryLanguageCellViewHolder =
        IssueViewHolder.create(parent)

    override fun onBindViewHolder(holder: SecondaryLanguageCellViewHolder, position: Int) {
        holder.bind(getItem(position))
        // The holder is declared as the abstract base, and only IssueViewHolder takes a selection
        // listener.
        if (holder is IssueViewHolder) {
            holder.setSelectionListener(languageSelectedListener)
        }
    }

    /**
     * Returns the number of items to display
     */
    override fun getItemCount() = items.size
    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    fun getItem(i: Int): SecondaryLanguageCellViewModel = items[i]

    /**
     * Base view holder that binds a language cell view model to its view
     */
    abstract class SecondaryLanguageCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(viewModel: SecondaryLanguageCellViewModel)
    }

    /**
     * A language cell with a check box; reports the check box state to the selection listener
     */
    class IssueViewHolder(private val binding: AbstractCheckBoxBinding) : SecondaryLanguageCellViewHolder(binding.root) {
        private var listener: SecondaryLanguageSelectionListener? = null

        override fun bind(viewModel: SecondaryLanguageCellViewModel) {
            binding.setViewModel(viewModel)
            // The listener is read at click time, so setting it after bind still reaches this
            // handler.
            binding.checkBox.setOnClickListener {
                // Cells without a language code report nothing; isChecked already holds the
                // toggled state when the click handler runs.
                viewModel.languageCode?.let { listener?.onLanguageSelected(it, binding.checkBox.isChecked) }
            }
        }

        fun setSelectionListener(listener: SecondaryLanguageSelectionListener) {
            this.listener = listener
        }

        companion object {
            fun create(parent: ViewGroup): IssueViewHolder = IssueViewHolder(
                DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                    LayoutIds.profile_secondary_language_option_cell, parent, false)
            )
        }
    }
}
