package model

/** Stored form of a [geometry.UnmatchedGeometry]: a text box not matched to an article. */
data class Descriptor(
    val contentType: String?,
    val textColor: String?,
    val backgroundColor: String?,
    val text: String?,
    val xMin: Double,
    val xMax: Double,
    val yMin: Double,
    val yMax: Double,
)
