package com.pelmeza.client.utils

import app.resources.StringIds
import com.pelmeza.client.PelmezaClient
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    private fun formatRelative(date: Date?, isWeekdayIncluded: Boolean): String {
        // A null date gives an empty string.
        if (date == null) {
            return ""
        }

        val today = Date()

        // Compare both dates in yyyyMMdd format
        val df = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        //if the date is today
        if (df.format(today) == df.format(date)) {
            return PelmezaClient.getInstance().appContext.getString(StringIds.today)
        }

        // Date.year counts from 1900, but only equality matters here. The weekday appears only in
        // the same-year format.
        val format = if (date.year == today.year) {
            //if the same year. Don't display the year
            if (isWeekdayIncluded) {
                SimpleDateFormat("EEE, d MMM", Locale.getDefault())
            } else {
                SimpleDateFormat("d MMM", Locale.getDefault())
            }
        } else {
            SimpleDateFormat("d MMM yyyy", Locale.getDefault())
        }

        return format.format(date)
    }

    //parse the date string and format it relative to today
    fun formatDate(input: String?, isWeekdayIncluded: Boolean): String {
        if (input == null) {
            return ""
        }
        // Unparseable input is logged and gives an empty string instead of throwing.
        val date = try {
            PelmezaClient.getInstance().parseLocalDate(input)
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        return formatRelative(date, isWeekdayIncluded)
    }
}
