package app.blacklist.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A hidden (blacklisted) publication, keyed by its publication id. */
@Entity(tableName = "blacklist")
data class BlacklistItem(
    @PrimaryKey val id: String,
    val title: String,
    val imageUrl: String,
    val publishDate: String?,
    val issueId: String,
)
