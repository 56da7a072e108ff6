/*
 * Pushes country or language selection changes from two filter adapters into the fragment's
 * regional settings view model. It picks the magazine or the newspaper setter by magazineMode.
 * After storing, each change sends a filter analytics event with an empty label and asks the
 * changed adapter to redraw.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.regional.RegionalFilterAdapter
import com.pelmeza.client.regional.RegionalSettingListAdapter
import com.pelmeza.client.utils.SendGA

class RegionalChangeListener internal constructor(
    private val magazineMode: Boolean,
    private val fragment: PublicationsFragment,
    private val languageAdapter: RegionalFilterAdapter,
    private val countryAdapter: RegionalFilterAdapter
) : RegionalSettingListAdapter.RegionalSettingsChangeInterface {
    override fun onCountriesChanged() {
        if (magazineMode) {
            fragment.regionalSettingsViewModel.updateMagazineCountries(countryAdapter.set)
        } else if (!magazineMode) {
            fragment.regionalSettingsViewModel.updateNewspaperCountries(countryAdapter.set)
        }
        SendGA.sendFilterEvent("Country", "")
        // The redraw comes after the view model update, so the adapter redraws with the set
        // already stored.
        countryAdapter.onInvalidateGUI()
    }

    override fun onLanguagesChanged() {
        if (magazineMode) {
            fragment.regionalSettingsViewModel.updateMagazineLanguages(languageAdapter.set)
        } else if (!magazineMode) {
            fragment.regionalSettingsViewModel.updateNewspaperLanguages(languageAdapter.set)
        }
        SendGA.sendFilterEvent("Language", "")
        languageAdapter.onInvalidateGUI()
    }
}
