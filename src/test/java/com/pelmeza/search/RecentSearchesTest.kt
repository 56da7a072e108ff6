package com.pelmeza.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.search.RecentSearches
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.data.RecentSearchRecord
import com.pelmeza.client.fragments.ExploreFragment
import com.pelmeza.client.languagefilter.LanguageFilterFragment
import com.pelmeza.client.rds.PelmezaDesignSystemInput
import app.resources.StringIds
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A submitted search is kept as a recent search until it is removed (a class of its own: the recent searches and the language filter are process-wide, as the app's client is). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class RecentSearchesTest {

    @Test
    fun aSearchIsKeptAsARecentSearchUntilItIsRemoved() {
        val explore = openExplore(AppHost.launchLoggedIn())
        val input = openSearchBox(explore)
        input.setText("Trains")
        submit(explore, input)
        val recents = { PelmezaClient.getInstance().activeProfileSettings.mRecentSearches.orEmpty().map { it.text } }
        assertEquals(listOf("Trains"), recents())

        // back on the Explore page, its search box lists the recent searches; removing one (its long press) clears it
        explore.popToRoot()
        var page: ContentContext? = null
        assertTrue(waitFor {
            page = explore.currentContentFragment()?.takeIf { it.contentLink?.url == "context/explore" }?.loadingState?.value as? ContentContext
            page?.section_list != null
        })
        val listed = RecentSearches.suggestionsFor(page!!.section_list!!.first { it.search_box != null }.search_box!!)
        listed.observeForever { }
        assertTrue(waitFor { listed.value?.map { it.search_suggestion } == listOf("Trains") })
        RecentSearches.removeRecent(RecentSearchRecord("Trains", null))
        assertTrue(waitFor { listed.value.isNullOrEmpty() })
        assertEquals(emptyList<String>(), recents())
    }
}
