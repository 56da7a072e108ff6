/*
 * Shows a list of countries in a RecyclerView and lets the user pick one. When a row is bound, it
 * reads the view model's selected country code and marks itself selected if the codes match. On
 * click, a row passes its code to the view model and then calls the given callback.
 */
package com.pelmeza.client.signuplogin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.ExtraAction
import com.pelmeza.client.utils.toVisibility
import app.databinding.SignupCountryItemBinding

internal class SignupCountriesAdapter(private val signupLoginViewModel: SignupLoginViewModel, private val onItemSelected: () -> Unit) :
    RecyclerView.Adapter<SignupCountriesAdapter.SignupCountryViewHolder>() {

    var items: List<CountryCodeWithName>? = null
        set(value) {
            field = value
            // The whole list is redrawn on each assignment, including null, which shows an empty
            // list.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: SignupCountryViewHolder, position: Int) {
        val currentItemSelected = signupLoginViewModel.selectedCountryCode.value
        val item = items?.elementAt(position)
        // A null selection matches no row, so nothing is highlighted until a country is chosen.
        val isSelected = currentItemSelected != null && currentItemSelected == item?.countryCode
        with(holder.binding) {
            title.isSelected = isSelected
            title.text = item?.name ?: "<null>"

            icon.visibility = isSelected.toVisibility()
            root.setOnClickListener {
                // Rows bound with no item ignore clicks.
                if (item != null) {
                    signupLoginViewModel.selectCountry(item.countryCode, ExtraAction.AlsoSendGA)
                    onItemSelected.invoke()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SignupCountryViewHolder = SignupCountryViewHolder(
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            LayoutIds.signup_country_item,
            parent,
            false
        )
    )


    class SignupCountryViewHolder(val binding: SignupCountryItemBinding) : RecyclerView.ViewHolder(binding.root)
}
