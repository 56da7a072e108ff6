/*
 * Lets the user pick a main language from the languages the shared ProfileViewModel loads, shown
 * as radio buttons sorted by display name. When the view is created, the profile is passed from
 * the parent's arguments into the view model, and an observer on languagesData builds the buttons
 * for each non-null emission. Checking a button writes its language code into mainLanguageData.
 * The back and next clicks go through SubFragmentNavigator, and each sends an analytics event.
 */
package com.pelmeza.client.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.databinding.ProfileLanguageBinding
import app.databinding.RadioButtonBaseBinding
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.parseddata.OnboardingLanguages
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.viewmodel.ProfileViewModel

class ProfileMainLanguageSubFragment : HiltProfileMainLanguageSubFragment() {
    private val navigator = SubFragmentNavigator()

    // Shared with the parent fragment so the selection survives sub-fragment navigation
    private val viewModel by viewModels<ProfileViewModel>(
        ownerProducer = { requireParentFragment() },
    )

    private fun onBackClick() {
        dismissSubFragment(this@ProfileMainLanguageSubFragment)
        SendGA.sendEvent("ChooseMainLanguage", "Back")
    }

    private fun onNextClick() {
        viewModel.fetchCategoriesIfNeeded()
        showSubFragment(this@ProfileMainLanguageSubFragment)
        // If no main language is set, the event label is an empty string.
        SendGA.sendEvent("ChooseMainLanguage", viewModel.mainLanguageData.value ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null state means this is a first creation, not a recreation, so the screen view is
        // counted once per visit.
        if (savedInstanceState == null) {
            SendGA.sendScreenView("ChangeMainLanguage")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This runs on every view creation, reading the profile under this key from the parent
        // fragment's arguments. It passes null when the parent has no arguments.
        viewModel.initProfile(requireParentFragment().arguments?.getParcelable<Profile>("com.pelmeza.client.PROFILE_CHUNK"))
        val binding: ProfileLanguageBinding =
            DataBindingUtil.inflate(inflater, LayoutIds.profile_main_language, container, false)

        binding.backButton.setOnClickListener {
            onBackClick()
        }

        // If the binding has no primary button, no next listener is attached.
        binding.primaryButton?.setClickListener {
            onNextClick()
        }

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.languagesData.observe(viewLifecycleOwner) {
            onLanguagesLoaded(binding, it)
        }

        return binding.root
    }

    private fun onLanguagesLoaded(
        binding: ProfileLanguageBinding,
        languages: OnboardingLanguages?,
    ) {
        if (languages == null) return
        // This guarantees a non-null main language before addLanguageOptions dereferences it with
        // !!.
        if (viewModel.mainLanguageData.value == null) viewModel.setDefaultMainLanguage()

        val mainLanguages = languages.languages.filter { it.main }
        val languageCodes = mainLanguages.map { it.code }
        val langNames = viewModel.getLanguageDisplayNames(languageCodes)

        // Names are paired with codes by position, so langNames must follow the order of
        // languageCodes and be at least as long.
        val mainLanguageMappings = languageCodes.mapIndexed { i, lang ->
            ProfileViewModel.MainLanguageMapping(lang, langNames[i])
        }.toCollection(arrayListOf())

        if (mainLanguageMappings.size > 1) {
            mainLanguageMappings.sortWith(LanguageComparator())
        }
        addLanguageOptions(mainLanguageMappings, binding, viewModel)
    }

    private fun addLanguageOptions(
        languageList: ArrayList<ProfileViewModel.MainLanguageMapping>,
        binding: ProfileLanguageBinding,
        viewModel: ProfileViewModel,
    ) {
        val currentMainLanguage = viewModel.mainLanguageData.value!!
        for ((index, selection) in languageList.withIndex()) {
            val buttonBinding: RadioButtonBaseBinding =
                DataBindingUtil.inflate(layoutInflater, LayoutIds.language_selection_radio_button_option_cell, binding.options, false)

            // The index becomes the view id so that the RadioGroup's checkedId can be looked up
            // later. The tag carries the code that onLanguageChecked reads back.
            buttonBinding.radioButton.id = index
            buttonBinding.radioButton.tag = selection.languageCode
            buttonBinding.radioButton.text = selection.language
            // Only the button whose code equals the current main language starts checked.
            buttonBinding.radioButton.isChecked = currentMainLanguage == selection.languageCode

            binding.options.addView(buttonBinding.root)
        }

        // The listener is attached after the initial check states are set, so building the list
        // does not write back to the view model.
        binding.options.setOnCheckedChangeListener { group, checkedId ->
            onLanguageChecked(viewModel, group, checkedId)
        }
    }

    private fun onLanguageChecked(
        viewModel: ProfileViewModel,
        group: RadioGroup,
        checkedId: Int
    ) {
        val view = group.findViewById<MaterialRadioButton>(checkedId)
        val selectedLanguageCode = view!!.tag as String
        viewModel.mainLanguageData.value = selectedLanguageCode
    }

    private class LanguageComparator : Comparator<ProfileViewModel.MainLanguageMapping> {
        override fun compare(
            x: ProfileViewModel.MainLanguageMapping,
            y: ProfileViewModel.MainLanguageMapping,
        ): Int {
            // This uses natural String order, which is case-sensitive. For example, "Zulu" sorts
            // before "ελληνικά", and an uppercase "B" comes before a lowercase "a".
            return compareValues(x.language, y.language)
        }
    }

    fun showSubFragment(subFragment: Fragment) {
        navigator.show(subFragment)
    }

    fun dismissSubFragment(subFragment: Fragment) {
        navigator.dismiss(subFragment)
    }
}
