package events

/**
 * The edition selection of a publication is the [EditionSelectedEvent].
 */
typealias PublicationEditionSelectedEvent = EditionSelectedEvent
