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
  /**
   * Only code 2 sorts by title; 1, 3 and every other code sort by date.
   */
  override suspend fun invoke(scope: CoroutineScope): List<BlacklistItem> =
    when (sort) {
      1 -> repository.dao.getAllSortedByDate()
      2 -> repository.dao.getAllSortedByTitle()
      3 -> repository.dao.getAllSortedByDate()
      else -> repository.dao.getAllSortedByDate()
    }
}
