package com.pelmeza.client.featureflags

import com.pelmeza.client.PelmezaClient

class InteractiveHeadlinesFlag(private val client: PelmezaClient) {
    /**
     * A true value here permits the feature; false turns it off on every device.
     */
    private val isKillswitchOn
        get() = client.launchDarklyClient.boolVariation("cc-android-interactive-headlines-killswitch", false)

    private val isDefaultPhoneEnabled
        get() = client.launchDarklyClient.boolVariation("cc-android-interactive-headlines-default-phone", false)

    private val isDefaultTabletEnabled
        get() = client.launchDarklyClient.boolVariation("cc-android-interactive-headlines-default-tablet", false)

    /**
     * Picks the tablet or phone flag, re-read from the client on each access.
     */
    val isDefaultForDevice get() =
        when (PelmezaClient.isTablet(client.appContext.resources)) {
            true -> isDefaultTabletEnabled
            false -> isDefaultPhoneEnabled
        }

    /**
     * This command will only return true when both of these flags are set to true:
     * cc-android-interactive-headlines-killswitch
     * And one of:
     * cc-android-interactive-headlines-default-phone/tablet
     * Otherwise, it will return false.
     */
    fun isEnabled(): Boolean = when (isKillswitchOn) {
        true -> isDefaultForDevice
        false -> false
    }
}
