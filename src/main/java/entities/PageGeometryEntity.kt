package entities

import androidx.room.Entity
import model.Article
import model.Descriptor

/**
 * Cached interactive-headline geometry of one issue page; valid until [expiresAt] (epoch millis).
 * The geometry lists are stored as JSON by [com.pelmeza.db.ListJsonConverter].
 */
@Entity(tableName = "page_geometry", primaryKeys = ["issueId", "page"])
data class PageGeometryEntity(
    val page: Int,
    val issueId: String,
    val issueVersion: Int,
    val geometryVersion: String,
    val expiresAt: Long,
    val articleGeometries: List<Article>,
    val unmatchedGeometries: List<Descriptor>,
)
