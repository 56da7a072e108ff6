/*
 * Wraps a flow of id lists so that each list reaches the collector as a set with duplicate ids
 * removed, by way of BlacklistToSetCollector.
 */
package com.pelmeza.di.repositories.blacklist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps Blacklist list to set.
 */
class BlacklistRepositorySpecialInlinedMapClosure(private val source: Flow<List<String>>) :
  Flow<Set<String>> {
  override suspend fun collect(collector: FlowCollector<Set<String>>) {
    source.collect(BlacklistToSetCollector(collector))
  }
}
