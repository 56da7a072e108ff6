package com.pelmeza.client.fragments

import com.pelmeza.client.utils.SendGA

/**
 * Sends an analytics event under "Country" whose action is trackingType followed by "Close", with
 * no separator.
 */
internal class PublicationsFragmentShowCountryAndLanguagePopUpClosure6(private val trackingType: String) : () -> Unit {
    override fun invoke() {
        SendGA.sendEvent(
            "Country",
            "${trackingType}Close"
        )
    }
}
