package geometry

/** An issue's interactive-headline geometry manifest, fetched from the reader content's manifest url. */
data class GeometryManifest(
    val entries: List<GeometryManifestEntry>,
)
