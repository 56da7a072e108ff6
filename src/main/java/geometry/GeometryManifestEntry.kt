package geometry

/** One page of an issue's geometry manifest: where that page's geometry can be fetched. */
data class GeometryManifestEntry(
    val page: Int,
    val url: String,
)
