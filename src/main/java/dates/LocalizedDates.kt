package dates

import com.pelmeza.client.utils.DateFormatter

/** Formats a date string of the back end (e.g. an article's published_date) relative to today, in the user's locale. */
fun formatToLocalizedDate(date: String?): String = DateFormatter.formatDate(date, false)
