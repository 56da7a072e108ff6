package com.pelmeza.search

import com.pelmeza.client.rds.PelmezaDesignSystemInput
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A publication picked from the search box's suggestions is kept as a recent search (a class of its own, as RecentSearchesTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class RecentPublicationSearchTest {

    @Test
    fun aPublicationPickedFromTheSuggestionsIsListedUnderRecentSearchesNextTime() {
        val explore = openExplore(AppHost.launchLoggedIn())
        openSearchBox(explore).setText("science")
        assertTrue(waitFor { findText(explore.requireView(), "Science Monthly") != null })
        findText(explore.requireView(), "Science Monthly")!!.performClick()
        assertTrue(waitFor { explore.getCurrentLink()?.url == "publication/context/p2" })

        // back on the Explore page, its search box opens with the publication among the recent searches
        explore.popToRoot()
        assertTrue(waitFor { explore.getCurrentLink()?.url == "context/explore" && AppHost.find(explore.requireView(), PelmezaDesignSystemInput::class.java) != null })
        openSearchBox(explore)
        assertTrue(waitFor { findText(explore.requireView(), "Science Monthly") != null })
    }
}
