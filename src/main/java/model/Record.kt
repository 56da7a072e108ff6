package model

/** Stored form of a [geometry.GeometryLink]: the box (page and index) an article continues from or to. */
data class Record(
    val page: Int,
    val index: Int,
)
