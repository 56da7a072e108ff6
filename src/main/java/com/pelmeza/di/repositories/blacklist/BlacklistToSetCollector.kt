package com.pelmeza.di.repositories.blacklist

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps Blacklist list to set.
 */
class BlacklistToSetCollector(
  private val downstream: FlowCollector<Set<String>>,
) : FlowCollector<List<String>> {
  /**
   * An empty list is emitted as an empty set, not skipped.
   */
  override suspend fun emit(value: List<String>) {
    downstream.emit(value.toSet())
  }
}
