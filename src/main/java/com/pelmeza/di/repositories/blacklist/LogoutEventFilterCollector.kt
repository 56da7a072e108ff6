/*
 * Forwards a value downstream only when it is a LogoutEvent and drops every other value without
 * error.
 */
package com.pelmeza.di.repositories.blacklist

import app.events.LogoutEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that forwards only LogoutEvent values.
 */
class LogoutEventFilterCollector(private val downstream: FlowCollector<Any>) :
  FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    if (value is LogoutEvent) downstream.emit(value)
  }
}
