/*
 * Presents a dismissible list of languages the user can tick as filters, driven by
 * LanguageFilterViewModel. onSetupContent wires the view model's loading and action state into the
 * base fragment's frame, starts the fetch, and rebuilds the list whenever the languages LiveData
 * emits. The list puts the top languages under a popular header, then every remaining language
 * under an other header, each group sorted by display name. Both the action button and dismissal
 * save the selection, and any message id from the view model is shown as a toast before closing.
 */
package com.pelmeza.client.languagefilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelmeza.client.LayoutResources
import com.pelmeza.client.StringResources
import com.pelmeza.client.contentgate.search.SearchlightLanguageFiltersHelper
import com.pelmeza.client.parseddata.Languages
import com.pelmeza.client.rds.BaseFragment
import databinding.LanguageFilterBinding

class LanguageFilterFragment : BaseFragment() {

    companion object {}

    lateinit var binding: LanguageFilterBinding
    lateinit var viewModel: LanguageFilterViewModel

    private fun showMessageAndDismiss(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show()
        dismissAllowingStateLoss()
    }

    private fun populateLanguages(languages: Languages?) {
        val items = ArrayList<LanguageFilterCellViewModel>()
        val topLanguages = languages?.getTop()
        // The popular section, header included, is left out when there are no top languages; the
        // other header is always added, even if the language list is null.
        if (!topLanguages.isNullOrEmpty()) {
            items.add(LanguageFilterCellViewModel(getString(StringResources.language_filter_popular_languages)))

            topLanguages.sortedBy { SearchlightLanguageFiltersHelper.getLanguageDisplayName(it) }.forEach {
                items.add(viewModel.createCellViewModel(it))
            }
        }

        items.add(LanguageFilterCellViewModel(getString(StringResources.language_filter_other_languages)))

        languages?.languages?.sortedBy { SearchlightLanguageFiltersHelper.getLanguageDisplayName(it) }?.forEach {
            // Skips top languages so none appears twice; a null top list lets every language
            // through.
            if (languages.getTop()?.contains(it) != true) {
                items.add(viewModel.createCellViewModel(it))
            }
        }

        // A new adapter is built on every emission, replacing the previous list.
        val languageFilterAdapter = LanguageFilterAdapter(items, this)
        binding.languageList.adapter = languageFilterAdapter
    }

    override fun onSetupContent(initializer: BaseFragment.ContentInitializer, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(LanguageFilterViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, LayoutResources.language_filter_fragment, container, false)
        binding.languageList.layoutManager = LinearLayoutManager(inflater.context)

        initializer.setTitle(StringResources.language_filter_title)
        initializer.setLoadingState(viewModel.loadingState())
        initializer.setActionState(viewModel.actionState())
        initializer.setContentView(binding.root)

        initializer.setOnActionClick {
            viewModel.saveSelection()
        }

        initializer.setOnDismiss {
            viewModel.saveSelection()
        }

        viewModel.fetchLanguages()

        viewModel.getLanguages().observe(this) { languages ->
            populateLanguages(languages)
        }

        viewModel.getMessageId().observe(this) { messageId ->
            messageId?.let {
                showMessageAndDismiss(it)
            }
        }
    }
}
