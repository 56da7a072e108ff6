/*
 * Shows one secondary language as a checkbox row in the language list and reports taps to a
 * ProfileChangeListener. create inflates the row layout and wraps its binding, and bind attaches
 * the cell view model and a click handler. setOnLanguageSelectedListener must be called for taps
 * to reach anyone, since onClick does nothing while no listener is set.
 */
package com.pelmeza.client.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.LayoutIds
import app.databinding.AbstractCheckBoxBinding

internal class SecondaryLanguageViewHolder(private val binding: AbstractCheckBoxBinding) : LanguageListAdapter.LanguageViewHolder(binding.root) {
    private var listener: ProfileChangeListener? = null

    override fun bind(cellViewModel: SecondaryLanguageCellViewModel) {
        binding.setViewModel(cellViewModel)
        binding.checkBox.setOnClickListener {
            onClick(cellViewModel, this, it)
        }
    }

    fun setOnLanguageSelectedListener(onLanguageSelectedListener: ProfileChangeListener) {
        this.listener = onLanguageSelectedListener
    }

    companion object Factory {
        /**
         * Reports the language code together with the checkbox's checked state, which a click has
         * already toggled by the time it runs; a cell whose languageCode is null reports nothing.
         */
        private fun onClick(cellViewModel: SecondaryLanguageCellViewModel, holder: SecondaryLanguageViewHolder, view: View?) = cellViewModel.languageCode?.let { languageCode ->
            holder.listener?.onProfileChanged(languageCode, holder.binding.checkBox.isChecked)
        }

        fun create(parent: ViewGroup): SecondaryLanguageViewHolder {
            val binding = DataBindingUtil.inflate<AbstractCheckBoxBinding>(LayoutInflater.from(parent.context),
                    LayoutIds.profile_secondary_language_option_cell,
                    parent,
                    false)
            return SecondaryLanguageViewHolder(binding)
        }
    }

}
