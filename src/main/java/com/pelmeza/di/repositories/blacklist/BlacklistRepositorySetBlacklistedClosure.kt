/*
 * Suspend lambda that inserts or deletes one blacklist item and then announces the change. A blank
 * id stops it before the dao is touched. Otherwise, success means a nonzero delete count or an
 * insert row id other than -1. Only on success does it emit a BlacklistChangedEvent and call
 * setBlockCloud(2) on the client.
 */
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
      repository.logger.warn("Cannot blacklist an empty id")
      return
    }

    val success =
      if (!isBlacklisted) {
        (repository.dao.deleteById(blacklisted.id) != 0)
          .also {
            // Runs whether or not the delete matched a row, like the hide event on insert.
            repository.statisticsManager.addUnHidePublicationEvent(blacklisted.id)
            repository.logger.log("Removed blacklist: ${blacklisted.id}")
          }
      } else {
        (repository.dao.insert(blacklisted) != -1L)
          .also {
            repository.statisticsManager.addHidePublicationEvent(blacklisted.id)
            repository.logger.log("Blacklisted: ${blacklisted.id}")
          }
      }

    if (!success) {
      repository.logger.warn("Failed to set blacklist for ${blacklisted.id}")
      return
    }

    repository.eventRelay.emit(BlacklistChangedEvent(blacklisted.id, isBlacklisted))
    repository.pelmezaClient.get().setBlockCloud(2)
  }
}
