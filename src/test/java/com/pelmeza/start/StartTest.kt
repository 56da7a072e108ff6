package com.pelmeza.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources.StringIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.signuplogin.SignupLoginDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The start: the launcher asks the back-end for urls, versions and cfg and opens the main screen with its tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class StartTest {
    @Test
    fun launcherReachesTheMainScreenWhichAsksANewUserToSignUpOrLogIn() {
        val main = AppHost.launch() as MainPagerActivity
        AppHost.idleUntil { AppHost.backend!!.requests.contains("GET /v1/versions") }
        val requests = AppHost.backend!!.requests
        assertTrue(requests.toString(), requests.containsAll(listOf("GET /v1/urls", "GET /v1/versions", "GET /v1/cfg")))
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") != null }
        assertTrue(main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") is SignupLoginDialogFragment)
        assertEquals(0, find(main.window.decorView, BottomNavigationView::class.java)!!.menu.size())
    }

    @Test
    fun loggingInShowsTheTabsOfAPaidAccount() {
        // what the dialog's buttons and fields do: on to the login form, e-mail, password, the primary button
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        val tabs = find(main.window.decorView, BottomNavigationView::class.java)!!
        val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
        assertEquals(listOf(StringIds.str_home, StringIds.str_explore, StringIds.str_my_library).map { main.getString(it) }, titles)
        // the Home tab shows the server-built page: the section the back-end's data file gives it
        assertTrue(AppHost.idleUntil { "Latest issues" in AppHost.visibleTexts(main) })
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        assertEquals(1, tabs.selectedItemId)
    }

    @Test
    fun aNewerAppVersionOnTheServerAsksForAnUpdate() {
        AppHost.data.getAsJsonObject("versions").addProperty("androidAppVersion", "99.0.0")
        val main = AppHost.launch()
        val title = main.getString(StringIds.updateavailabletitle)
        fun prompted() = ShadowDialog.getShownDialogs().any { dialog ->
            ArrayList<String>().also { collectTexts(dialog.window!!.decorView, it) }.contains(title)
        }
        AppHost.idleUntil { prompted() }
        assertTrue(prompted())
    }

    @Test
    fun withTheBackEndUnreachableTheLauncherStillOpensTheMainScreen() {
        AppHost.backend!!.stop()
        assertTrue(AppHost.launch() is MainPagerActivity)
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = AppHost.find(view, type)

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (view is TextView) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
