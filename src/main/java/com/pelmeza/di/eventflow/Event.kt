package com.pelmeza.di.eventflow

/**
 * Marker for everything sent through the app-wide [EventRelay].
 */
interface Event
