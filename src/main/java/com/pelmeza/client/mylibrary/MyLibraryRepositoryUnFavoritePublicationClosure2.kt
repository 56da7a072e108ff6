/*
 * Clears the favorite mark on one issue by calling setFavorite with false when invoked as a
 * suspend function; exceptions from the repository propagate to the caller.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.client.data.Issue
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import kotlinx.coroutines.CoroutineScope

internal class MyLibraryRepositoryUnFavoritePublicationClosure2(
    private val favoritesRepository: FavoritesRepository,
    private val issue: Issue
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        favoritesRepository.setFavorite(issue, false)
    }
}
