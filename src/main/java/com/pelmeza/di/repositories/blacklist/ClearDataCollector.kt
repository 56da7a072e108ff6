package com.pelmeza.di.repositories.blacklist

import app.events.LogoutEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that clears blacklist on ClearDataEvent.
 */
internal class ClearDataCollector(private val repository: BlacklistRepository) :
  FlowCollector<LogoutEvent> {
  override suspend fun emit(value: LogoutEvent) {
    handleClearData(value)
  }

  suspend fun handleClearData(event: LogoutEvent) {
    repository.repositoryLogger.log("Clearing blacklist on ClearDataEvent")
    repository.clearBlacklist()
  }
}
