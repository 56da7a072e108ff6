/*
 * Formats a Content's publish date, flagging whether its type is 2, and trims it; returns null
 * when publish_date is absent.
 */
package com.pelmeza.client.viewmodel

import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.utils.DateFormatter

fun Content.formatPublishDate(): String? {
    val date =  DateFormatter.formatDate(
        publish_date ?: return null,
        type == 2
    )
    return date?.trim()
}
