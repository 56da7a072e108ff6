/*
 * Holds a list of Favorite entries under the field name favorites.
 */
package com.pelmeza.di.api.data

data class FavoritesList(val favorites: List<Favorite>)
