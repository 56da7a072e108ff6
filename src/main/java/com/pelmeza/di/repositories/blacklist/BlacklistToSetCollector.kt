package com.pelmeza.di.repositories.blacklist

import app.blacklist.model.BlacklistItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps Blacklist list to set.
 */
class BlacklistToSetCollector(
  private val downstream: FlowCollector<Set<BlacklistItem>>,
) : FlowCollector<List<BlacklistItem>> {
  override suspend fun emit(value: List<BlacklistItem>) {
    downstream.emit(value.toSet())
  }
}
