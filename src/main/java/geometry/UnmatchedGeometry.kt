/*
 * Describes a page region tied to no article. It keeps the content type as the raw string Gson
 * read and resolves it to the enum only when asked.
 */
package geometry

import com.pelmeza.client.articles.interactiveheadlines.GeometryContentType
import com.google.gson.annotations.SerializedName

data class UnmatchedGeometry(
    @SerializedName("content_type")
    private val _contentType: String?,

    @SerializedName("text_color")
    val textColor: String?,

    @SerializedName("background_color")
    val backgroundColor: String?,

    val text: String?,

    @SerializedName("xmin")
    val xMin: Double,

    @SerializedName("xmax")
    val xMax: Double,

    @SerializedName("ymin")
    val yMin: Double,

    @SerializedName("ymax")
    val yMax: Double
) {
    // Missing or unrecognised content types map to unknown.
    fun getContentType(): GeometryContentType = try {
        // valueOf matches constant names exactly, so a value that differs only in letter case is
        // also treated as unrecognised.
        GeometryContentType.valueOf(_contentType ?: "")
    } catch (e: IllegalArgumentException) {
        // Only IllegalArgumentException is caught here, and the result is worked out again on each
        // call rather than stored.
        GeometryContentType.unknown
    }
}
