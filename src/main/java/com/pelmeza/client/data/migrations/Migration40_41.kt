/*
 * Moves crossword characters from the old database's crossword table into the DAO, then drops the
 * old crossword tables. Each row is read by column name and linked to a crossword record that is
 * found or created by issue, profile and page, and any row that throws is skipped. The characters
 * are written in one batch through ignoreRects after the cursor closes, and the drops come last.
 */
package com.pelmeza.client.data.migrations

import android.database.sqlite.SQLiteDatabase
import com.pelmeza.db.daos.CrosswordDao
import entities.CrosswordCharacter
import entities.CrosswordIssue
import kotlinx.coroutines.runBlocking
import kotlin.io.use

internal fun migrate40To41(
    old: SQLiteDatabase,
    new: CrosswordDao,
) {
    // runBlocking makes the caller wait until the whole copy and both drops finish.
    return runBlocking {
    val characters = mutableListOf<CrosswordCharacter>()
    old.rawQuery("SELECT * FROM crossword", null).use { cursor ->
        while (cursor.moveToNext()) {
            try {
                val char = cursor.getString(cursor.getColumnIndexOrThrow("char"))
                val width = cursor.getDouble(cursor.getColumnIndexOrThrow("width"))
                val height = cursor.getDouble(cursor.getColumnIndexOrThrow("height"))
                val x = cursor.getDouble(cursor.getColumnIndexOrThrow("x"))
                val y = cursor.getDouble(cursor.getColumnIndexOrThrow("y"))
                val page = cursor.getInt(cursor.getColumnIndexOrThrow("page"))
                val issue = cursor.getString(cursor.getColumnIndexOrThrow("issue"))
                val profile = cursor.getString(cursor.getColumnIndexOrThrow("profile"))
                    .let {
                        if (it.isEmpty()) {
                            ""
                        } else {
                            it
                        }
                    }

                // Reuses the crossword id already stored for this issue, profile and page, or
                // otherwise inserts a record and uses the id it returns, so rows on the same page
                // share one crossword.
                val issueId = new.getIdByIssueProfilePage(issue, profile, page)
                    ?: new.insertCrosswordAsync(CrosswordIssue(issueId = issue, page = page, profileId = profile))

                characters += CrosswordCharacter(
                    character = char.first(),
                    crosswordId = issueId,
                    width = width,
                    height = height,
                    x = x,
                    y = y,
                )
            } catch (e: Exception) {
                // Skip corrupted entry
            }
        }
    }
    new.ignoreRects(characters)
    old.beginTransaction()
    try {
        old.execSQL("DROP TABLE IF EXISTS crossword")
        old.execSQL("DROP TABLE IF EXISTS crossword_issue")

        old.setTransactionSuccessful()
    } finally {
        old.endTransaction()
    }
    }
}
