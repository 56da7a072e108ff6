/*
 * Describes one rectangular region on a page as Gson reads it from snake_case JSON keys, tying its
 * bounds and colours to HTML element indices and a content type.
 */
package geometry

import com.pelmeza.client.articles.interactiveheadlines.GeometryContentType
import com.google.gson.annotations.SerializedName

/**
 * prev and next are nullable, so a region may have no linked neighbour on either side.
 */
data class Geometry(
    val page: Int,

    @SerializedName("html_element_indices")
    val htmlElementIndices: List<Int>,

    @SerializedName("content_type")
    val contentType: GeometryContentType,

    @SerializedName("text_color")
    val textColor: String?,

    @SerializedName("background_color")
    val backgroundColor: String?,

    @SerializedName("xmin")
    val xMin: Double,

    @SerializedName("xmax")
    val xMax: Double,

    @SerializedName("ymin")
    val yMin: Double,

    @SerializedName("ymax")
    val yMax: Double,

    val index: Int,

    val prev: GeometryLink?,
    val next: GeometryLink?
)
