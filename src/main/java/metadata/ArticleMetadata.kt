package metadata

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.resources.Plurals
import com.pelmeza.client.parseddata.Article

/**
 * Fills an article card's metadata row: the published date (formatted by [formatDate]) and, on tablets, the
 * listening time next to the text-to-speech icon, with the divider between them.
 */
fun bindMetadata(
    isTablet: Boolean,
    dateView: TextView,
    divider: View,
    ttsIcon: ImageView,
    ttsDuration: TextView,
    article: Article?,
    formatDate: (String?) -> String,
) {
    val date = formatDate(article?.published_date)
    dateView.text = date
    dateView.visibility = if (date.isEmpty()) View.GONE else View.VISIBLE

    val minutes = article?.durationInMinutes() ?: 0
    val showDuration = isTablet && minutes > 0
    ttsDuration.text = if (showDuration) {
        String.format(ttsDuration.resources.getQuantityString(Plurals.min, minutes), minutes)
    } else {
        null
    }
    ttsDuration.visibility = if (showDuration) View.VISIBLE else View.GONE
    if (!showDuration) {
        ttsIcon.visibility = View.GONE
    }
    divider.visibility = if (showDuration && date.isNotEmpty()) View.VISIBLE else View.GONE
}
