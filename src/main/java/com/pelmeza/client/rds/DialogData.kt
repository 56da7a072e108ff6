package com.pelmeza.client.rds

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * An error message for [PelmezaDesignSystemErrorNotification] (and the sign-up/login screen): a header, a description
 * and an icon; [action] gives the argument for a description with a format placeholder.
 */
data class DialogData(
    @StringRes val headerResource: Int,
    @StringRes val descriptionResource: Int,
    @DrawableRes val iconResource: Int = 0,
    val action: (() -> String)? = null,
)
