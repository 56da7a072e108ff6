/*
 * Carries an issue id, a publication id and a favourite flag.
 */
package com.pelmeza.client.eventbus

class FavouriteEvent(val issueId: String, val publicationId: String, val isFavourite: Boolean)
