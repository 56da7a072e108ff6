/*
 * Holds the icon, title, optional title argument and action for a hello bar; by default it shows a
 * greeting with a change button that posts a WhoIsReadingEvent to the default EventBus.
 */
package com.pelmeza.client.utils

import androidx.annotation.StringRes
import com.pelmeza.client.DrawableRes
import com.pelmeza.client.StringResources
import com.pelmeza.client.eventbus.WhoIsReadingEvent
import org.greenrobot.eventbus.EventBus

data class HelloBarData(
    @androidx.annotation.DrawableRes
    val iconRes: Int = DrawableRes.pelmeza_design_system_icon_user_black,
    @StringRes
    val titleRes: Int = StringResources.hello_bar_greeting,
    var titleArgument: String? = null,
    @StringRes
    val actionTitleRes: Int = StringResources.hello_bar_change,
    val action: () -> Unit = { EventBus.getDefault().post(WhoIsReadingEvent()) }
)
