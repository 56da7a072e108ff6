/*
 * Looks up product codes for the given country code and sets the view model's dialog from the
 * result. A null or empty list gives a country-unavailable dialog; otherwise the dialog is set to
 * null.
 */
package com.pelmeza.client.signuplogin

import com.pelmeza.client.R
import com.pelmeza.client.StringUtils
import com.pelmeza.client.rds.DialogData
import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.CoroutineScope

internal class SignupLoginViewModelLaunchValidateSignupCountryClosure(
    private val model: SignupLoginViewModel,
    private val countryCode: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        ErrorReporter.leaveBreadcrumb()
        val availableCountry = model.getAuthApi().getGoogleProductCodes(countryCode)
        val productCodes = availableCountry.product_codes

        // If the country is not available show the dialog to user, otherwise clear it
        model.dialogLiveData.value = if (productCodes.isNullOrEmpty()) {
            DialogData(
                headerResource = R.string.str_country_is_not_available,
                descriptionResource = R.string.str_country_is_not_available_desc,
                action = { StringUtils.getCountryName(countryCode) }
            )
        } else {
            null
        }
    }
}
