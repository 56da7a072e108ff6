package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/** One crossword page of an issue that a profile has filled in; its letters are [CrosswordCharacter]s. */
@Entity(
    tableName = "crossword",
    indices = [Index(value = ["issue_id", "profile_id", "page"], unique = true)],
)
data class CrosswordIssue(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "profile_id") val profileId: String,
    @ColumnInfo(name = "issue_id") val issueId: String,
    val page: Int,
) {
    /** A new row; the database assigns the id. */
    @Ignore
    constructor(profileId: String, issueId: String, page: Int) : this(0, profileId, issueId, page)
}
