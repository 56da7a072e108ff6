package com.pelmeza.db.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import entities.CrosswordCharacter
import entities.CrosswordIssue
import entities.CrosswordWithRects

/**
 * Crossword pages a profile has filled in (`crossword`) and their letters (`crossword_rect`);
 * implemented by [app.blacklist.CrosswordDaoImpl].
 */
@Dao
interface CrosswordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCrosswordAsync(crossword: CrosswordIssue): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replaceRects(rects: List<CrosswordCharacter>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun ignoreRects(rects: List<CrosswordCharacter>)

    @Query("DELETE FROM crossword_rect WHERE crossword_id = :crosswordId")
    suspend fun deleteRectsForCrossword(crosswordId: Long)

    @Query("DELETE FROM crossword WHERE id = :id")
    suspend fun deleteById(id: Long): Int

    @Query("SELECT id FROM crossword WHERE issue_id = :issueId AND profile_id = :profileId AND page = :page")
    suspend fun getIdByIssueProfilePage(issueId: String, profileId: String, page: Int): Long?

    @Query("SELECT * FROM crossword WHERE issue_id = :issueId AND profile_id = :profileId AND page = :page")
    suspend fun getByIssueProfilePage(issueId: String, profileId: String, page: Int): CrosswordIssue?

    @Query("SELECT * FROM crossword WHERE profile_id = :profileId")
    suspend fun getByProfile(profileId: String): List<CrosswordIssue>

    @Transaction
    @Query("SELECT * FROM crossword WHERE issue_id = :issueId AND profile_id = :profileId")
    suspend fun getWithRectsByIssueProfile(issueId: String, profileId: String): List<CrosswordWithRects>

    @Query("SELECT * FROM crossword WHERE profile_id = :profileId LIMIT :limit")
    suspend fun getByProfileWithLimit(profileId: String, limit: Int): List<CrosswordIssue>
}
