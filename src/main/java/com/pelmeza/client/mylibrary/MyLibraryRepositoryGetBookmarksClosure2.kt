/*
 * Fetches bookmarks through the repository's database helper and returns them paired with a
 * has-more flag, turning any exception into a failed Result.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.client.data.Bookmark
import kotlinx.coroutines.CoroutineScope

internal class MyLibraryRepositoryGetBookmarksClosure2(
    private val limit: Int,
    private val sort: Int,
    private val repository: MyLibraryRepository
) : suspend (CoroutineScope) -> Result<Pair<List<Bookmark>, Boolean>> {
    override suspend operator fun invoke(scope: CoroutineScope): Result<Pair<List<Bookmark>, Boolean>> {
        return try {
            // One extra row is fetched to tell whether more bookmarks exist
            val queryLimit = if (limit > 0) limit + 1 else 0
            // A positive limit overrides sort with the fixed filter 5.
            val queryFilter = if (limit > 0) 5 else sort
            var bookmarks = repository.dbHelper.getBookmarks(queryFilter, queryLimit)
            // With limit 10 the query asks for 11; eleven rows give hasMore true and the extra one
            // is dropped, leaving ten.
            val hasMore = limit != 0 && bookmarks.size > limit
            if (hasMore) {
                bookmarks = bookmarks.dropLast(1)
            }
            Result.success(Pair(bookmarks.toList(), hasMore))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
