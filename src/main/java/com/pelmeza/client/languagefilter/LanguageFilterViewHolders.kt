package com.pelmeza.client.languagefilter

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** A header row of the language list: the title of the group below it. */
class LanguageHeaderViewHolder(private val titleView: TextView) : LanguageFilterAdapter.LanguageViewHolder(titleView) {

    override fun bind(cellModel: LanguageFilterCellViewModel, lifecycleOwner: LifecycleOwner) {
        titleView.text = cellModel.getHeaderTitle()
    }

    companion object {
        fun create(parent: ViewGroup) = LanguageHeaderViewHolder(
            TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }
}

/** A language of the list, checked when it is in the filter; tapping it toggles it. */
class LanguageOptionViewHolder(private val checkBox: CheckBox) : LanguageFilterAdapter.LanguageViewHolder(checkBox) {

    override fun bind(cellModel: LanguageFilterCellViewModel, lifecycleOwner: LifecycleOwner) {
        checkBox.text = cellModel.getLanguage()
        cellModel.getChecked().removeObservers(lifecycleOwner)
        cellModel.getChecked().observe(lifecycleOwner) { isChecked -> checkBox.isChecked = isChecked == true }
        checkBox.setOnClickListener { cellModel.toggleChecked() }
    }

    companion object {
        fun create(parent: ViewGroup) = LanguageOptionViewHolder(
            CheckBox(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        )
    }
}
