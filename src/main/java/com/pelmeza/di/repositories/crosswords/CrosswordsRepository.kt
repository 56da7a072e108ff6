/*
 * Keeps crossword character rectangles for each issue page of the active profile in the DAO. It
 * loads them into a page-keyed array, replaces them, deletes them, and announces additions and
 * removals through the event relay. Queries run on the IO dispatcher, either as suspend calls or
 * launched on the repository's own scope with a callback. Each construction registers itself in
 * the companion so a blocking static check can reach it.
 */
package com.pelmeza.di.repositories.crosswords

import entities.CrosswordCharacter
import entities.CrosswordIssue
import android.util.SparseArray
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.CrosswordRect
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.db.daos.CrosswordDao
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.eventflow.events.CrosswordEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CrosswordsRepository(
    internal val crosswordDao: CrosswordDao,
    private val eventRelay: EventRelay,
    internal val pelmezaClient: PelmezaClient,
    internal val databaseHelper: DatabaseHelper
) {

    /**
     * The supervisor job keeps one failed launch from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("CrosswordRepository"))
    internal val accountId: String
        get() = pelmezaClient.getActiveProfileId() ?: ""

    init {
        // Each new repository overwrites this, so the static check uses the most recently created
        // one.
        instance = this
    }

    suspend fun getCrosswordBookmarks(page: Int) =
        withContext(Dispatchers.IO, CrosswordsRepositoryGetCrosswordBookmarksClosure2(page, this))

    fun getCrosswordData(issueId: String, callback: (SparseArray<List<CrosswordRect>>) -> Unit) {
        scope.launch {
            val sparseArray = SparseArray<List<CrosswordRect>>()
            // If two issue rows share a page, the later put replaces the earlier list; the
            // callback runs on the scope's IO thread.
            crosswordDao.getWithRectsByIssueProfile(issueId, accountId).forEach { issue ->
                sparseArray.put(issue.issue.page, issue.characters.map {
                    CrosswordRect(it.character.toString(), it.width, issue.issue.page, it.height, it.x, it.y)
                })
            }

            callback.invoke(sparseArray)
        }
    }

    suspend fun hasCrosswords(): Boolean {
        return withContext(Dispatchers.IO) {
            // A limit of one suffices because only existence matters.
            crosswordDao.getByProfileWithLimit(accountId, 1).isNotEmpty()
        }
    }

    /**
     * Returns null when nothing is stored for that page; the event is emitted before the row is
     * deleted.
     */
    suspend fun removeCrossword(issueId: String, page: Int): Int? {
        return withContext(Dispatchers.IO) {
            crosswordDao.getByIssueProfilePage(issueId, accountId, page)?.let { issue ->
                eventRelay.emit(CrosswordEvent(issueId, page, CrosswordEvent.Type.REMOVED))
                crosswordDao.deleteById(issue.id)
            }
        }
    }

    // An empty rect list removes the stored crossword for the page.
    fun replaceCrosswordRects(rects: List<CrosswordRect>, issueId: String, page: Int) = scope.launch {
        // The id is read once so every step below uses the same profile.
        val profileId = accountId
        var isNew = false
        // The existing crossword id is reused; otherwise a row is inserted, its returned id is
        // used and isNew is set.
        val issueLink = crosswordDao.getByIssueProfilePage(issueId, profileId, page)?.id ?: run {
            isNew = true
            crosswordDao.insertCrosswordAsync(CrosswordIssue(profileId, issueId, page))
        }
        crosswordDao.deleteRectsForCrossword(issueLink)
        val characters = rects.mapNotNull { rect ->
            if (rect.character.isNullOrEmpty())
                return@mapNotNull null

            CrosswordCharacter(
                rect.character.first(),
                issueLink,
                rect.height,
                rect.width,
                rect.x,
                rect.y
            )
        }

        if (characters.isNotEmpty()) {
            crosswordDao.replaceRects(characters)
        }

        // Rects that are all blank still keep the crossword row, with no characters. An empty list
        // for a page with nothing stored inserts a row, deletes it again and emits REMOVED.
        if (rects.isNotEmpty()) {
            if (isNew) {
                eventRelay.emit(CrosswordEvent(issueId, page, CrosswordEvent.Type.ADDED))
            }
        } else {
            crosswordDao.deleteById(issueLink)
            eventRelay.emit(CrosswordEvent(issueId, page, CrosswordEvent.Type.REMOVED))
        }
    }

    companion object {
        private var instance: CrosswordsRepository? = null

        // Blocks the calling thread; false while no repository has been created.
        fun hasCrosswords() = runBlocking { instance?.hasCrosswords() ?: false }
    }

}
