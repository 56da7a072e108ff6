package model

import com.pelmeza.client.articles.interactiveheadlines.GeometryContentType

/** Stored form of a [geometry.Geometry]: one text box of an article. */
data class Item(
    val page: Int,
    val htmlElementIndices: List<Int>,
    val contentType: GeometryContentType,
    val textColor: String?,
    val backgroundColor: String?,
    val xMin: Double,
    val xMax: Double,
    val yMin: Double,
    val yMax: Double,
    val index: Int,
    val prev: Record?,
    val next: Record?,
)
