/*
 * Base fragment for library screens. Unless a subclass overrides getAppBarState, its app bar shows
 * a back button, the library title and a loading action button.
 */
package com.pelmeza.client.mylibrary

import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import com.pelmeza.di.topappbar.TopAppBarState
import com.pelmeza.di.topappbar.TopAppBarState2
import app.resources.StringIds

abstract class MyLibraryBaseFragment2 : BaseAppBarFragment() {
    /**
     * Lateinit, so reading either repository before it is assigned throws.
     */
    lateinit var favoritesRepository: FavoritesRepository
    lateinit var blacklistRepository: BlacklistRepository

    /**
     * Built on first access and then reused, so every call returns the same instance.
     */
    private val defaultAppBarState: TopAppBarState2 by lazy(::createDefaultAppBarState)

    private fun createDefaultAppBarState(): TopAppBarState2 =
        TopAppBarState2(
            showBackButton = true,
            title = StringIds.str_my_library,
            actionButtonState = TopAppBarState.Loading(),
        )

    override fun getAppBarState(): TopAppBarState2 = defaultAppBarState
}
