/*
 * Reads blacklisted issues and caps them at a positive limit, returning the list or any caught
 * exception as a Result.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.client.data.Issue
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import kotlinx.coroutines.CoroutineScope

internal class MyLibraryRepositoryGetHiddenIssuesClosure2(
    private val limit: Int,
    private val sort: Int,
    private val blacklistRepository: BlacklistRepository
) : suspend (CoroutineScope) -> Result<List<Issue>> {
    override suspend operator fun invoke(scope: CoroutineScope): Result<List<Issue>> {
        return try {
            // A positive limit swaps sort for the fixed filter 5; zero or negative limits keep
            // sort.
            val queryFilter = if (limit > 0) 5 else sort
            val result = blacklistRepository.getBlacklistedIssues(queryFilter)
            Result.success(if (limit > 0 && result.size > limit) result.take(limit) else result)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
