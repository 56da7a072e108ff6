/*
 * Lets the user pick secondary languages from a list, during first setup or later editing, and
 * keeps the picks in a ProfileViewModel owned by the parent fragment. onCreateView loads the
 * profile from the parent's arguments, styles the header and watches languagesData. When languages
 * arrive, the main language is dropped, each remaining code becomes a cell checked against the
 * current selection, and the cells are sorted and bound to the RecyclerView. Row toggles go
 * through LanguageToggleListener, which edits secondaryLanguagesData and restyles the header. Next
 * moves forward while setup is needed, otherwise back; Back leaves and clears the selection.
 */
package com.pelmeza.client.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.applyStyle
import app.databinding.ProfileBinding
import app.resources.StringIds
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.parseddata.Language
import com.pelmeza.client.parseddata.OnboardingLanguages
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.profile.LanguageListAdapter
import com.pelmeza.client.profile.ProfileChangeListener
import com.pelmeza.client.profile.SecondaryLanguageCellViewModel
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.viewmodel.ProfileViewModel
import collation.CollatorHelper

class ProfileSecondaryLanguageSubFragment : HiltProfileSecondaryLanguageSubFragment() {
    /**
     * Scoped to the parent fragment, so the selection outlives this fragment's view and is shared
     * with anything else that asks the parent for this view model.
     */
    private val viewModel: ProfileViewModel by viewModels(ownerProducer = { requireParentFragment() })
    private val navigator: SubFragmentNavigator = SubFragmentNavigator()
    private var adapter: LanguageListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            // Only log the screen view on first creation, not when restored from saved state.
            SendGA.sendScreenView("SelectSecondaryLanguages")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.profile_secondary_language,
            container, false
        ) as ProfileBinding

        // The profile comes from the parent's arguments under this key; if the key is absent,
        // initProfile receives null.
        viewModel.initProfile(requireParentFragment().arguments?.getParcelable<Profile>("com.pelmeza.client.PROFILE_CHUNK"))
        binding.viewModel = viewModel
        val header = binding.headerBinding
        // The third argument is true when nothing is selected, and also when the selection is
        // still null.
        applyStyle(
            header,
            viewModel.needsSetup(),
            viewModel.secondaryLanguagesData.value?.isEmpty() ?: true,
            requireActivity(),
            StringIds.str_next
        )
        // Each non-null emission builds a new adapter from scratch; null emissions are ignored.
        viewModel.languagesData.observe(viewLifecycleOwner) { languages ->
            languages?.let { onLanguagesLoaded(binding, languages) }
        }

        header.setClickListener(::onNextClicked)

        binding.avatarView.setOnClickListener(::onBackClicked)
        return binding.root
    }


    private fun onLanguagesLoaded(binding: ProfileBinding, languages: OnboardingLanguages) {
        // Remove the language the user is reading in now.
        val onboardingLanguages = languages.languages.filter {
            // Uses the main language value at the moment of loading; a later change to it does not
            // refilter until languagesData emits again.
            it.code != viewModel.mainLanguageData.value
        }

        populateLanguages(onboardingLanguages, binding)
    }

    private fun onNextClicked(view: View) {
        // A null selection counts as empty, so it is logged as "Skip".
        val languages = viewModel.secondaryLanguagesData.value.orEmpty()
        SendGA.sendEvent(
            "ChooseSecondaryLanguage",
            if (languages.isEmpty()) "Skip" else "Next"
        )
        if (viewModel.needsSetup()) {
            goForward(this)
        } else {
            goBack(this)
        }
    }

    private fun onBackClicked(view: View) {
        // The selection is cleared after popping, so choices made on this screen are dropped when
        // leaving by Back.
        goBack(this)
        viewModel.secondaryLanguagesData.value = emptyList()
        SendGA.sendEvent("ChooseSecondaryLanguage", "Back")
    }

    private fun populateLanguages(languages: List<Language>, binding: ProfileBinding) {
        // Copied into an ArrayList because sortWith needs a mutable list.
        val languageItems = languages.map { createLanguageItem(it.code) }.toCollection(ArrayList())

        if (languageItems.size > 1) {
            // Orders cells by their language field through CollatorHelper.
            languageItems.sortWith(LanguageNameComparator())
        }

        val languageListAdapter = LanguageToggleListener(viewModel, binding, this)
        adapter = LanguageListAdapter(languageItems, languageListAdapter)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    private fun createLanguageItem(languageCode: String): SecondaryLanguageCellViewModel {
        // Read once per cell when the list is built; a code is shown checked only if it is in this
        // list, so a null selection leaves every cell unchecked.
        val secondarLanguages = viewModel.secondaryLanguagesData.value

        return SecondaryLanguageCellViewModel(
            languageCode,
            viewModel.getLanguageDisplayName(languageCode),
            secondarLanguages?.contains(languageCode) == true
        )
    }

    class LanguageToggleListener internal constructor(private val model: ProfileViewModel, private val binding: ProfileBinding, private val fragment: ProfileSecondaryLanguageSubFragment) : ProfileChangeListener {

        override fun onProfileChanged(languageCode: String, selected: Boolean) {
            // Update the language list
            if (model.secondaryLanguagesData.value == null) {
                // Start from an empty selection when none exists yet.
                model.secondaryLanguagesData.value = emptyList()
            }
            if (selected) {
                // The contains check keeps codes unique, but the Select event is logged even when
                // the code was already there.
                model.secondaryLanguagesData.value?.apply {
                    if (!contains(languageCode)) {
                        // plus builds a new list and assigns it back, so the value itself changes
                        // rather than being edited in place.
                        model.secondaryLanguagesData.value = model.secondaryLanguagesData.value?.plus(languageCode)
                    }
                    SendGA.sendEvent("ChooseSecondaryLanguage", String.format("Select: %s", languageCode))
                }
            } else {
                // Removing an absent code leaves the list unchanged, yet it is still reassigned
                // and the Deselect event still logged.
                model.secondaryLanguagesData.value = model.secondaryLanguagesData.value?.minus(languageCode)
                SendGA.sendEvent("ChooseSecondaryLanguage", String.format("Deselect: %s", languageCode))
            }

            val header = binding.headerBinding
            // Restyled on every toggle so the header follows the switch between an empty and a
            // non-empty selection, e.g. removing the last code makes the third argument true.
            applyStyle(
                header,
                model.needsSetup(),
                model.secondaryLanguagesData.value?.isEmpty() ?: true,
                fragment.requireActivity(),
                StringIds.str_next
            )
        }
    }

    class LanguageNameComparator : Comparator<SecondaryLanguageCellViewModel> {
        override fun compare(lhs: SecondaryLanguageCellViewModel, rhs: SecondaryLanguageCellViewModel): Int {
            return CollatorHelper.compare(lhs.language, rhs.language)
        }
    }

    fun goForward(subFragment: Fragment) {
        navigator.push(subFragment)
    }

    fun goBack(subFragment: Fragment) {
        navigator.pop(subFragment)
    }

}
