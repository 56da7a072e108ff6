/*
 * Shows a modal list of countries from the activity-shared SignupLoginViewModel, sorted by
 * localized name, with a subtitle that names the selected country. onCreate resolves the locale
 * and collator, builds the adapter and observes the country list. Each emission is turned into
 * sorted items and the list scrolls near the current selection. setupContent later inflates the
 * modal body and attaches the same layout manager and adapter.
 */
package com.pelmeza.client.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.ConfigurationCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.RecyclerBindingBase
import app.designsystem.modal.BaseModalDialog
import app.designsystem.modal.BaseModalDialog.ModalInitializer
import app.resources.Dimens
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.StringUtils
import com.pelmeza.client.utils.SendGA
import java.text.Collator
import java.util.Locale

class SignupLoginCountryPickerDialogFragment : BaseModalDialog() {
    companion object

    /**
     * Scoped to the activity, so this dialog reads the same selection and country list as the rest
     * of signup.
     */
    private val viewModel by activityViewModels<SignupLoginViewModel>()

    private lateinit var countriesAdapter: CountryAdapter
    private val layoutManager = LinearLayoutManager(context)
    private lateinit var collator: Collator
    private lateinit var locale: Locale

    /**
     * Codes become display names that are compared with the locale collator, so the order follows
     * names in the device language, not the codes.
     */
    private fun buildCountryItems(countries: List<String>): List<CountryItem> {
        return countries.map { code -> CountryItem(code, StringUtils.getCountryName(code)) }
            .sortedWith { a, b -> collator.compare(a.name, b.name) }
    }

    /**
     * A null list is ignored and the previously shown items stay.
     */
    private fun applyCountries(countries: List<String>?) {
        if (countries != null) {
            val countryItems = buildCountryItems(countries)
            countriesAdapter.setCountries(countryItems)

            val selected = viewModel.selectedCountry.value
            // indexOfFirst gives -1 when the selection is absent, so nothing scrolls; a selection
            // at index 5 scrolls to index 4.
            val selectedPosition: Int = countryItems.indexOfFirst { it.countryCode == selected }
            // Keep one entry above the selected country visible
            if (selectedPosition > 0) {
                layoutManager.scrollToPosition(selectedPosition - 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the first configured locale and falls back to the app default when the list is
        // empty.
        locale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: AppUtils.defaultLocale
        collator = Collator.getInstance(locale)
        countriesAdapter = CountryAdapter(viewModel) { dismissAllowingStateLoss() }
        // The collator and adapter above must exist before this observer can deliver a list.
        viewModel.countries.observe(this) { applyCountries(it) }
        // Logged only on first creation, not after a state restore.
        if (savedInstanceState == null) {
            SendGA.sendScreenView("Select country")
        }
    }

    override fun setupContent(
        modalInitializer: ModalInitializer,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        val contentView = DataBindingUtil.inflate<RecyclerBindingBase>(
            inflater, LayoutIds.signup_country_picker_modal_content, container, false
        )
        contentView.lifecycleOwner = this
        contentView.recyclerView.apply {
            layoutManager = this@SignupLoginCountryPickerDialogFragment.layoutManager
            adapter = countriesAdapter
        }

        modalInitializer.setDescriptionValue(Drawables.pelmeza_design_system_icon_flag)
        // A mapped LiveData, so the subtitle follows later changes to the selection.
        modalInitializer.setSubtitle(viewModel.selectedCountry.map {
            getString(
                StringIds.str_your_country_country_is_set_to_ccc,
                StringUtils.getCountryName(it)
            )
        })

        // Checks run in order: Kindle Fire wins over Huawei or a missing Google account.
        modalInitializer.setPrimaryButtonTextRes(
            when {
                AppUtils.isKindleFire() -> StringIds.str_country_needs_to_match_amazon_account
                AppUtils.isHuawei() || !viewModel.client.hasGoogleAccount() -> StringIds.str_country_needs_to_match_device_account
                else -> StringIds.str_country_needs_to_match_google_account
            }
        )
        modalInitializer.setCustomView(contentView.root)
        modalInitializer.setMinWidthRes(Dimens.signup_login_country_picker_modal_min_width)
    }
}
