package com.pelmeza.di.repositories.blacklist

import app.blacklist.model.BlacklistItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps Blacklist list to set.
 */
class BlacklistRepositorySpecialInlinedMapClosure(private val source: Flow<List<BlacklistItem>>) :
  Flow<Set<BlacklistItem>> {
  override suspend fun collect(collector: FlowCollector<Set<BlacklistItem>>) {
    source.collect(BlacklistToSetCollector(collector))
  }
}
