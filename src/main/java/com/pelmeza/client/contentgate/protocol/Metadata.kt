/*
 * Nullable item metadata that builds a subtitle: body when present, otherwise a formatted date
 * joined with caller-supplied duration text.
 */
package com.pelmeza.client.contentgate.protocol

import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.client.utils.DurationUtils
import kotlin.time.Duration

data class Metadata(
    val parent: String? = null,
    val body: String? = null,
    val date: String? = null,
    val duration: Int? = null
) {

    /**
     * Treats duration as seconds; a null duration is handed to DurationUtils unchanged.
     */
    val intDurationToDurationObject: Duration
        get() = DurationUtils.resolveDuration(DurationUtils.TimeSpec.Seconds(duration))

    fun parsedDurationString(durationPluralString: String) = when {
        body != null -> body
        else -> {
            val formattedDate = DateFormatter.formatDate(date, false)
            when {
                // The separator appears only when both parts are non-empty, giving "date | text";
                // otherwise the non-empty part is returned alone.
                formattedDate.isEmpty() && durationPluralString.isEmpty() -> ""
                formattedDate.isEmpty() -> durationPluralString
                durationPluralString.isEmpty() -> formattedDate
                else -> "$formattedDate | $durationPluralString"
            }
        }
    }
}
