/*
 * Gathers reading history, downloads, bookmarks, favorites and hidden issues, moving database and
 * network work onto Dispatchers.IO. Reads and the history delete mostly return a Result that holds
 * a caught exception instead of throwing it. Some methods pass their paging arguments to a
 * separate closure object given to withContext. The history delete calls the server before it
 * touches the local database. Favorites and hidden issues use repositories passed in on each call.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.crosswords.CrosswordsRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyLibraryRepository(
    internal val dbHelper: DatabaseHelper,
    private val crosswordRepository: CrosswordsRepository,
    private val apiV2: ApiV2
    ) {
    /**
     * Gives offset before limit, plus this repository, to the closure run on the IO dispatcher.
     */
    suspend fun getRecentlyRead(limit: Int = 1, offset: Int = 0) =
        withContext(Dispatchers.IO, MyLibraryRepositoryGetRecentlyReadClosure2(offset, limit, this))

    suspend fun getDownloadedIssue(sort: Int, isAgeRestricted: Boolean) = withContext(Dispatchers.IO){
        try {
            // An exception from the database read becomes a failed Result instead of reaching the
            // caller.
            Result.success(dbHelper.getDownloaded(sort, isAgeRestricted))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteRecentlyRead(profileId: String, token: String?): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // A null token is sent as an empty string through orEmpty.
            val response = apiV2.requireApi().clearHistory(token.orEmpty(), profileId)
            // On a non-successful response the local delete is skipped, so local history is
            // cleared only after the server accepts the request.
            if (!response.isSuccessful){
                Result.failure(Exception("Could not delete recently read"))
            } else {
                dbHelper.removeRecentlyRead(profileId)
                Result.success(Unit)
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * No dispatcher switch here, so this runs in the caller's coroutine context.
     */
    suspend fun getCrosswordBookmarks(limit: Int) = try {
        // Fetches one extra item to detect overflow, so a limit of 3 asks for 4. A limit of zero
        // or less is passed as 0.
        val limitPlusOne = if (limit > 0) limit + 1 else 0
        val crosswordBookmarks = crosswordRepository.getCrosswordBookmarks(limitPlusOne)

        Result.success(
            if (limit != 0 && crosswordBookmarks.size > limit) {
                crosswordBookmarks.dropLast(1)
            } else {
                crosswordBookmarks
            }
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun getBookmarks(
        limit: Int = 5,
        offset: Int = 0
    ) = withContext(Dispatchers.IO, MyLibraryRepositoryGetBookmarksClosure2(offset, limit, this))

    suspend fun deleteCrosswordBookmark(id: String, bookId: Int) {
        crosswordRepository.removeCrossword(id, bookId)
    }

    suspend fun deleteBookmark(profileId: String, issueId: String, page: Int, description: String) {
        withContext(Dispatchers.IO) {
            dbHelper.deleteBookmark(profileId, issueId, page, description)
        }
    }

    suspend fun getFavorites(
        limit: Int = 5,
        offset: Int = 0,
        favoritesRepository: FavoritesRepository
    ) = withContext(Dispatchers.IO, MyLibraryRepositoryGetFavoritesClosure2(offset, limit, favoritesRepository))

    suspend fun unFavoritePublication(issue: Issue, favoritesRepository: FavoritesRepository) {
        // The closure's result is discarded, so callers get Unit.
        withContext(Dispatchers.IO, MyLibraryRepositoryUnFavoritePublicationClosure2(favoritesRepository, issue))
    }

    suspend fun getHiddenIssues(
        limit: Int = 5,
        offset: Int = 0,
        blacklistRepository: BlacklistRepository
    ) = withContext(Dispatchers.IO, MyLibraryRepositoryGetHiddenIssuesClosure2(offset, limit, blacklistRepository))
}
