package entities

import androidx.room.Embedded
import androidx.room.Relation

/** A crossword page with all its letters. */
data class CrosswordWithRects(
    @Embedded val issue: CrosswordIssue,
    @Relation(parentColumn = "id", entityColumn = "crossword_id")
    val characters: List<CrosswordCharacter>,
)
