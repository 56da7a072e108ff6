/*
 * Holds one row of the language filter list: header rows carry only a title, and option rows carry
 * a language code, display name, checked state and listener.
 */
package com.pelmeza.client.languagefilter

import androidx.lifecycle.MutableLiveData

data class LanguageFilterCellViewModel(
        private val headerTitle: String? = null,
        private val languageCode: String? = null,
        private val language: String? = null,
        private var checked: MutableLiveData<Boolean> = MutableLiveData(false),
        private var onLanguageFilterSelectionListener: LanguageFilterSelectionListener? = null
) {
    fun getChecked() = checked
    fun getHeaderTitle() = headerTitle
    fun getLanguage() = language

    fun toggleChecked() {
        // Rows without a listener, such as headers, ignore toggles; otherwise languageCode must be
        // set or the call throws.
        val listener = onLanguageFilterSelectionListener ?: return
        val isChecked = !(checked.value ?: false)
        checked.value = isChecked
        listener.onLanguageSelected(languageCode!!, isChecked)
    }
}
