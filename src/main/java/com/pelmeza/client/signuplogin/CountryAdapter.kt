/*
 * Shows a list of countries in a RecyclerView and marks the row whose code equals the view model's
 * selectedCountry value. Tapping a row sends that country's code to the view model and then calls
 * onItemSelected. setCountries replaces the whole list and rebinds every row. The mark is read
 * only when a row is bound, so a change to selectedCountry shows only after rows are bound again.
 */
package com.pelmeza.client.signuplogin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.ExtraAction
import com.pelmeza.client.utils.toVisibility
import app.databinding.ImageTitleBindingBase

internal class CountryAdapter(
    private val signupLoginViewModel: SignupLoginViewModel,
    private val onItemSelected: () -> Unit,
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    private var countries: List<CountryItem>? = null

    override fun getItemCount() = countries?.size ?: 0

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val selectedCode = signupLoginViewModel.selectedCountry.value
        val country = countries?.get(position)
        // A null selectedCode never matches, so no row is marked until a country has been chosen.
        val selected = selectedCode != null && selectedCode == country?.countryCode
        holder.binding.apply {
            title.isSelected = selected
            title.text = country?.name ?: "<null>"
            icon.visibility = selected.toVisibility()
            root.setOnClickListener {
                // A row with no country does nothing when tapped; otherwise updateCountry runs
                // first and onItemSelected second.
                country
                    ?.run { countryCode }
                    ?.let {
                        signupLoginViewModel.updateCountry(it, ExtraAction.AlsoSendGA)
                        onItemSelected()
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder(
        DataBindingUtil.inflate<ImageTitleBindingBase>(
            LayoutInflater.from(parent.context),
            LayoutIds.signup_country_item,
            parent,
            false,
        ),
    )

    /**
     * Keeps the given list as it is and redraws all rows; a null list gives a count of 0.
     */
    fun setCountries(countries: List<CountryItem>?) {
        this.countries = countries
        notifyDataSetChanged()
    }

    class CountryViewHolder(val binding: ImageTitleBindingBase) : RecyclerView.ViewHolder(binding.root)
}
