/*
 * Wraps a flow of any values so that its collectors receive only LogoutEvent items, because each
 * source value first passes through LogoutEventFilterCollector.
 */
package com.pelmeza.di.repositories.blacklist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that filters for LogoutEvent.
 */
class BlacklistRepositoryInvokeSuspendInlinedFilterIsInstanceClosure1x1(private val source: Flow<Any>) :
  Flow<Any> {
  override suspend fun collect(collector: FlowCollector<Any>) {
    source.collect(LogoutEventFilterCollector(collector))
  }
}
