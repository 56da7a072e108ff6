package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A favourite publication, keyed by its publication id. */
@Entity(tableName = "favorite")
data class FavoriteEntity(
    @PrimaryKey val id: String,
    val title: String,
    val imageUrl: String,
    val publishDate: String?,
    val issueId: String,
)
