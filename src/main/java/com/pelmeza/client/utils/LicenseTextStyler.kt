package com.pelmeza.client.utils

import androidx.annotation.ColorRes
import com.pelmeza.client.AppUtils

/**
 * Picks the colour of the store the app runs under: Amazon devices get their own variant.
 */
object LicenseTextStyler {

    @ColorRes
    fun resolve(@ColorRes defaultRes: Int, @ColorRes amazonRes: Int): Int =
        if (AppUtils.isKindleFire()) amazonRes else defaultRes
}
