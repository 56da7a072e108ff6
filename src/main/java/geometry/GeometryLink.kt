package geometry

/** Reference to a geometry box (page and index) that an article continues from or to. */
data class GeometryLink(
    val page: Int,
    val index: Int,
)
