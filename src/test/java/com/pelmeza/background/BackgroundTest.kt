package com.pelmeza.background

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import androidx.core.app.JobIntentService
import com.google.android.gms.common.GoogleApiAvailability
import com.pelmeza.client.services.RegisterNotificationService
import org.robolectric.Robolectric
import kotlin.concurrent.thread
import android.content.Intent
import androidx.core.content.IntentCompat
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment
import com.pelmeza.profiles.loginFamily
import com.pelmeza.profiles.pick
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Work the app does by itself: the cloud sync after login, the statistics upload, push messages, feature flags. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class BackgroundTest {

    @Before
    fun workManagerOfThisTest() = CloudSync.inDefaultProcess()

    @Test
    fun theSyncAfterLoginStoresTheAccountsHistoryAndBookmarks() {
        CloudSync.launchLoggedInAndSynced()
        val db = PelmezaClient.getInstance().database
        assertEquals(setOf("i1", "i2", "i3"), db.getRecentlyRead(0, 0).map { it.mIssueId }.toSet())
        assertEquals(setOf("Trains delayed", "A new comet"), db.getBookmarks(0, 0).map { it.description }.toSet())
    }

    @Test
    fun anUnfavouriteIsQueuedAndSentWhenTheAppIsLeftAndTheQueueEmptied() {
        val main = CloudSync.launchLoggedInAndSynced()
        val db = PelmezaClient.getInstance().database
        // the user removes a favourite title on My Library's first tab
        val tabs = AppHost.find(main.window.decorView, BottomNavigationView::class.java)!!
        tabs.selectedItemId = tabs.menu.getItem(2).itemId
        var tab: FavoritesFragment? = null
        AppHost.idleUntil {
            val wrapper = main.supportFragmentManager.fragments.filterIsInstance<MyLibraryWrapperFragment>().firstOrNull()
            tab = wrapper?.childFragmentManager?.fragments?.filterIsInstance<FavoritesFragment>()?.firstOrNull()
            tab?.view != null
        }
        val vm = tab!!.favoritesViewModel
        AppHost.idleUntil { (vm.state.value as? MyLibraryState.SuccessState)?.items?.size == 2 }
        val issue = (vm.state.value as MyLibraryState.SuccessState).items.first() as Issue
        vm.toggleSelectionMode()
        vm.toggleIssueSelection(issue)
        vm.deleteSelected()
        assertTrue(AppHost.idleUntil { db.getStatisticsEvents(false).isNotEmpty() })

        // leaving the app asks for the upload now
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        val sent = { AppHost.backend!!.events("premium@example.com").map { it.asJsonObject } }
        assertTrue(CloudSync.runUntil { sent().any { it["targetId"]?.asString == issue.mPublicationId } && db.getStatisticsEvents(false).isEmpty() })
    }

    @Test
    fun theInteractiveHeadlinesFlagTurnedOnShowsItsSwitchInTheSettings() {
        // the switch is per profile: the family account logs in (as AppHost.launchLoggedIn) and picks its profile in who's reading
        val main = loginFamily()
        pick(main, "Anna")
        assertFalse("Interactive headlines" in settingsTexts(main))
        (main.supportFragmentManager.findFragmentByTag("SettingsFragment") as DialogFragment).dismiss()
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("SettingsFragment") == null }
        // the flag and its phone default turned on in LaunchDarkly's store
        val flags = listOf("cc-android-interactive-headlines-killswitch", "cc-android-interactive-headlines-default-phone")
        try {
            flags.forEach { LDClient.setFlagValue(it, LDValue.of(true)) }
            val texts = settingsTexts(main)
            assertTrue(texts.toString(), "Interactive headlines" in texts)
        } finally {
            flags.forEach { LDClient.setFlagValue(it, null) }
        }
    }

    /** Opens the settings from the account menu, as a user does, and returns the texts the screen then shows. */
    private fun settingsTexts(main: MainPagerActivity): List<String> {
        val menu = AppHost.accountMenu(main)
        menu.menu.performIdentifierAction(ViewIds.bottom_menu_settings, 0)
        AppHost.idleUntil { (main.supportFragmentManager.findFragmentByTag("SettingsFragment") as? DialogFragment)?.view != null }
        return AppHost.visibleTexts(main)
    }

    @Test
    fun aPushAboutANewIssueShowsANotificationWhoseTapOpensThatIssuesReader() {
        AppHost.launchLoggedIn()
        val notification = push("type" to "new_issue", "issueId" to "i1", "publicationType" to "2", "message" to "A new Dagens Nyheter Demo is out")
        assertEquals("A new Dagens Nyheter Demo is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val reader = tap(notification) as ReaderActivity
        assertEquals("i1", IntentCompat.getParcelableExtra(reader.intent, "com.pelmeza.client.READER_ISSUE", Issue::class.java)!!.mIssueId)
    }

    @Test
    fun aPushedMessageWithAPageLinkOpensThatPage() {
        AppHost.launchLoggedIn()
        val reader = tap(push("type" to "message", "message" to "Read about the comet", "uri" to "pelmeza:///s/issues/p2/i2/2")) as ReaderActivity
        assertEquals("i2", IntentCompat.getParcelableExtra(reader.intent, "com.pelmeza.client.READER_ISSUE", Issue::class.java)!!.mIssueId)
        assertEquals(1, reader.intent.getIntExtra("com.pelmeza.client.READER_ACTIVEPAGE", -1))
    }

    /** GCM delivers a push message with [payload] (with its permission); returns the notification the app shows. */
    private fun push(vararg payload: Pair<String, String>): Notification {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND")
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
        payload.forEach { (key, value) -> message.putExtra(key, value) }
        app.sendBroadcast(message, "com.google.android.c2dm.permission.SEND")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        assertTrue(AppHost.idleUntil { notifications.allNotifications.isNotEmpty() })
        return notifications.allNotifications.single()
    }

    /** Taps [notification]: its content intent starts the main screen, which opens what the notification names. */
    private fun tap(notification: Notification): Activity {
        notification.contentIntent.send()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainPagerActivity::class.java.name, opened.component!!.className)
        return AppHost.launch(opened)
    }

    @Test
    fun aRegistrationGcmDeliversReachesTheServerWhichKeepsItForTheDevice() {
        googlePlayServicesInstalled()
        AppHost.launchLoggedIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND")
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.packageName)
            .putExtra("registration_id", "gcm-registration-1"), "com.google.android.c2dm.permission.SEND")
        AppHost.idleUntil { true }
        runEnqueuedWork(RegisterNotificationService::class.java)
        val device = PelmezaClient.getInstance().deviceIdValue
        assertEquals("gcm-registration-1", AppHost.backend!!.pushRegistration("premium@example.com", device))
    }

    /** The phone has Google Play services and the Play Store, signed with Google's certificate (play-services-basement's own copy of it), as GCM needs. */
    private fun googlePlayServicesInstalled() {
        val certificates = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
        val google = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf").apply { isAccessible = true }.invoke(certificates[0]) as ByteArray
        val app = RuntimeEnvironment.getApplication()
        for (name in listOf("com.google.android.gms", "com.android.vending")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            longVersionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE.toLong()
            signatures = arrayOf(Signature(google))
            applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true; flags = ApplicationInfo.FLAG_SYSTEM }
        })
    }

    /** Runs the work the app enqueued for a JobIntentService as Android's JobScheduler does (Robolectric's only keeps the job): the service's work handled off the main thread. */
    private fun runEnqueuedWork(service: Class<out JobIntentService>) {
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)!!
        val job = scheduler.allPendingJobs.single { it.service.className == service.name }
        val instance = Robolectric.buildService(service).create().get()
        val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        thread { handle.invoke(instance, Intent()) }.join()
        scheduler.cancel(job.id)
    }
}
