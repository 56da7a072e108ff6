package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the settings (categories, countries, languages, magazines, newspapers, subscriptions, profiles) have been updated.
 */
class EventHelper : Event
