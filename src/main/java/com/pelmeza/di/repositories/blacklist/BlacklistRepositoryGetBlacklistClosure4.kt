package com.pelmeza.di.repositories.blacklist

import app.blacklist.model.BlacklistItem
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the blacklisted items for the given sort code; codes other than 2 and 3 load all items.
 */
internal class BlacklistRepositoryGetBlacklistClosure4(
  private val sort: Int,
  private val repository: BlacklistRepository,
) : suspend (CoroutineScope) -> List<BlacklistItem> {
  override suspend fun invoke(scope: CoroutineScope): List<BlacklistItem> =
    when (sort) {
      1 -> repository.blacklistDao.getAllItems()
      2 -> repository.blacklistDao.getAllSortedByTitle()
      3 -> repository.blacklistDao.getAllSortedByDate()
      else -> repository.blacklistDao.getAllItems()
    }
}
