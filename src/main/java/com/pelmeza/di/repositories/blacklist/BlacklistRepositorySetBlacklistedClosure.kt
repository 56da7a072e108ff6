package com.pelmeza.di.repositories.blacklist

import app.blacklist.model.BlacklistItem
import app.events.BlacklistChangedEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Sets an item as blacklisted or removes it from the blacklist.
 */
internal class BlacklistRepositorySetBlacklistedClosure(
  private val blacklisted: BlacklistItem,
  private val repository: BlacklistRepository,
  private val isBlacklisted: Boolean,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (blacklisted.id.isBlank()) {
      repository.repositoryLogger.warn("Cannot blacklist an empty id")
      return
    }

    val success =
      if (!isBlacklisted) {
        repository.blacklistDao.deleteById(blacklisted.id) != 0
          .also {
            repository.statisticsManager.recordRemoved(blacklisted.id)
            repository.repositoryLogger.log("Removed blacklist: ${blacklisted.id}")
          }
      } else {
        repository.blacklistDao.insert(blacklisted) != -1L
          .also {
            repository.statisticsManager.recordBlacklisted(blacklisted.id)
            repository.repositoryLogger.log("Blacklisted: ${blacklisted.id}")
          }
      }

    if (!success) {
      repository.repositoryLogger.warn("Failed to set blacklist for ${blacklisted.id}")
      return
    }

    repository.eventRelay.post(BlacklistChangedEvent(blacklisted.id, isBlacklisted))
    repository.pelmezaClientLazy.get().setBlockCloud(2)
  }
}
