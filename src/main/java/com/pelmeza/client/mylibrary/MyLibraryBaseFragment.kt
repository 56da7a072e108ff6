package com.pelmeza.client.mylibrary

/**
 * Base of the My Library fragments (the tab wrapper and the fragments of its sub-tabs).
 * The favourites and blacklist repositories are injected into [MyLibraryBaseFragment2].
 */
abstract class MyLibraryBaseFragment : MyLibraryBaseFragment2() {

    // Loading content is refreshing it: each sub-tab fetches its list in onRefresh().
    override fun onLoadContent() {
        refresh()
    }
}
