package entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/** One letter typed into a crossword page ([CrosswordIssue] `crosswordId`), placed by its box on the page. */
@Entity(
    tableName = "crossword_rect",
    indices = [Index(value = ["crossword_id", "x", "y"], unique = true)],
)
data class CrosswordCharacter(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val character: Char,
    @ColumnInfo(name = "crossword_id") val crosswordId: Long,
    val height: Double,
    val width: Double,
    val x: Double,
    val y: Double,
) {
    /** A new row; the database assigns the id. */
    @Ignore
    constructor(character: Char, crosswordId: Long, height: Double, width: Double, x: Double, y: Double) :
        this(0, character, crosswordId, height, width, x, y)
}
