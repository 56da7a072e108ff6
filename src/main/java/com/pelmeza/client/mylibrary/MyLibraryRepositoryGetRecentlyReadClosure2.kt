/*
 * Fetches recently read issues through the repository's database helper, trimming the one-row
 * lookahead so at most limit issues come back, and wraps any exception as a failed Result.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.client.data.Issue
import kotlinx.coroutines.CoroutineScope

internal class MyLibraryRepositoryGetRecentlyReadClosure2(
    private val limit: Int,
    private val sort: Int,
    private val repository: MyLibraryRepository
) : suspend (CoroutineScope) -> Result<List<Issue>> {
    override suspend operator fun invoke(scope: CoroutineScope): Result<List<Issue>> {
        return try {
            // One extra row is fetched to tell whether more issues exist
            val queryLimit = if (limit > 0) limit + 1 else 0
            val queryFilter = if (limit > 0) 5 else sort
            var recentlyRead = repository.dbHelper.getRecentlyRead(queryFilter, queryLimit)
            // Unlike the bookmark lookup, no has-more flag is kept; limit 5 with six rows returns
            // five.
            if (limit != 0 && recentlyRead.size > limit) {
                recentlyRead = recentlyRead.dropLast(1)
            }
            Result.success(recentlyRead.toList())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
