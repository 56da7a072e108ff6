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

/** The language filter limits the search results (a class of its own: the recent searches and the language filter are process-wide, as the app's client is). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class SearchLanguageFilterTest {

    @Test
    fun theLanguageFilterLimitsTheResultsToTheChosenLanguages() {
        val main = AppHost.launchLoggedIn()
        val explore = openExplore(main)
        val input = openSearchBox(explore)
        input.setText("2026")
        val before = titles(submit(explore, input))["Issues"]!!
        assertTrue(before.toString(), "Science Monthly January 2026" in before && before.size > 1)

        // the language filter sheet from the top bar's filter button: English only, then done
        assertTrue(AppHost.tapTopBar(main, main.getString(StringIds.str_filter_header)))
        val sheet = { ShadowDialog.getLatestDialog()!!.window!!.decorView }
        assertTrue(waitFor { ShadowDialog.getLatestDialog() != null && findText(sheet(), "English") != null })
        findText(sheet(), "English")!!.performClick()
        findText(sheet(), main.getString(StringIds.done))!!.performClick()
        assertEquals(setOf("en"), PelmezaClient.getInstance().activeProfileSettings.chosenSearchlightLanguageFilters)

        // the page shown reloads with the filter
        val shown = { (explore.currentContentFragment()?.loadingState?.value as? ContentContext)?.let { titles(it) } }
        assertTrue("${shown()} ${AppHost.backend!!.requests.filter { it.contains("search") }}",
            waitFor { shown() == mapOf("Issues" to listOf("Science Monthly January 2026")) })
    }
}
