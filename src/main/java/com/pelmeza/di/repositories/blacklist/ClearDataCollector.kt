/*
 * Collector that clears the repository's whole blacklist for each value it receives.
 */
package com.pelmeza.di.repositories.blacklist

import app.events.LogoutEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that clears blacklist on ClearDataEvent.
 */
internal class ClearDataCollector(private val repository: BlacklistRepository) :
  FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    // The cast is unchecked, so the upstream must deliver only LogoutEvent values, as
    // LogoutEventFilterCollector does.
    handleClearData(value as LogoutEvent)
  }

  suspend fun handleClearData(event: LogoutEvent) {
    repository.logger.log("Clearing blacklist on ClearDataEvent")
    repository.clear()
  }
}
