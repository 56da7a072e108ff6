/*
 * Suspend lambda that loads the blacklist in the given sort order through the repository. It then
 * converts each item to content and decorates it as an issue, keeping the list order.
 */
package com.pelmeza.di.repositories.blacklist

import app.content.toContent
import com.pelmeza.client.data.Issue
import kotlinx.coroutines.CoroutineScope

/**
 * Gets all blacklisted items as decorated issues.
 */
internal class BlacklistRepositoryGetBlacklistedIssuesClosure1x1(
  private val repository: BlacklistRepository,
  private val sort: Int,
) : suspend (CoroutineScope) -> List<Issue> {
  override suspend fun invoke(scope: CoroutineScope): List<Issue> {
    val blacklistedItems = repository.getBlacklist(sort)
    return blacklistedItems.map { repository.databaseHelper.getDecoratedIssueFromContent(it.toContent()) }
  }
}
