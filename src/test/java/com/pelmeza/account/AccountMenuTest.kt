package com.pelmeza.account

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resources.StringIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.DetailActivity
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.fragments.DebugFragment
import com.pelmeza.client.fragments.LicenseFragment
import com.pelmeza.client.rds.PelmezaDesignSystemTextLinkButton
import com.pelmeza.client.settings.SettingsSwitch
import com.pelmeza.client.signuplogin.SignupLoginDialogFragment
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The main screen's account menu and the screens its items open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class AccountMenuTest {

    @Test
    fun accountShowsTheSignedInEmailAndTheSubscriptionTheServerHolds() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        select(main, ViewIds.bottom_menu_account)
        val web = main.getString(StringIds.str_account_information_purchase_web)
        AppHost.idleUntil { AppHost.visibleTexts(main).containsAll(listOf("premium@example.com", web)) }
        assertTrue(AppHost.visibleTexts(main).toString(), AppHost.visibleTexts(main).containsAll(listOf("premium@example.com", web)))
        assertTrue(AppHost.backend!!.requests.count { it == "GET /v1/subscriptions" } >= 1)
    }

    @Test
    fun aChangedSettingIsStoredAndShownWhenTheSettingsAreOpenedAgain() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        var settings = openSettings(main)
        assertTrue(settings.findViewById<SettingsSwitch>(ViewIds.cellular_data)!!.isChecked())
        switchOf(settings.findViewById<SettingsSwitch>(ViewIds.cellular_data)!!).performClick()
        // a push switch sends the account's push settings to the server
        switchOf(settings.findViewById<SettingsSwitch>(ViewIds.notifications_settings_news)!!).performClick()
        assertTrue(AppHost.idleUntil { AppHost.backend!!.requests.contains("PUT /v1/push_settings") })
        (main.supportFragmentManager.findFragmentByTag("SettingsFragment") as DialogFragment).dismiss()
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("SettingsFragment") == null }

        settings = openSettings(main)
        assertFalse(settings.findViewById<SettingsSwitch>(ViewIds.cellular_data)!!.isChecked())
        assertFalse(main.getSharedPreferences("com.pelmeza.client.default", 0).getBoolean("cellularData", true))
    }

    @Test
    fun logoutClearsTheAccountAndRestartsTheMainScreenSignedOut() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        main.profilePreferencesRepository.toggleCollapsed()   // the profile's publication cards collapsed
        select(main, ViewIds.bottom_menu_logout)
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("LogoutFragment") != null }
        val logout = main.supportFragmentManager.findFragmentByTag("LogoutFragment") as? DialogFragment
            ?: throw AssertionError("no LogoutFragment: ${AppHost.backend!!.requests} ${main.supportFragmentManager.fragments} ${AppHost.visibleTexts(main)}")
        clickText(logout.requireDialog().window!!.decorView, main.getString(StringIds.str_LogoutConfirm))
        var next: Intent? = null
        AppHost.idleUntil { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(MainPagerActivity::class.java.name, next!!.component!!.className)
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/account/logout"))
        assertNull(PelmezaClient.getInstance().account)
        assertNull(PelmezaClient.getInstance().authToken)
        assertFalse(main.profilePreferencesRepository.collapsedFlow().value)

        val restarted = Robolectric.buildActivity(MainPagerActivity::class.java, next).setup().get()
        AppHost.idleUntil { restarted.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") != null }
        assertTrue(restarted.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") is SignupLoginDialogFragment)
        assertEquals(0, AppHost.find(restarted.window.decorView, BottomNavigationView::class.java)!!.menu.size())
    }

    @Test
    fun closingTheLogoutDialogKeepsTheAccountAndItsProfilesPreferences() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        main.profilePreferencesRepository.toggleCollapsed()
        select(main, ViewIds.bottom_menu_logout)
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("LogoutFragment") != null }
        val logout = main.supportFragmentManager.findFragmentByTag("LogoutFragment") as DialogFragment
        val close = logout.requireDialog().findViewById<View>(ViewIds.pelmeza_design_system_modal_close_button)!!
        assertTrue(close.isShown && close.isEnabled)
        close.performClick()
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("LogoutFragment") == null }
        assertNull(main.supportFragmentManager.findFragmentByTag("LogoutFragment"))
        assertEquals("premium@example.com", PelmezaClient.getInstance().account!!.email)
        assertTrue(main.profilePreferencesRepository.collapsedFlow().value)
    }

    @Test
    fun aPublicAccountLogsOutOnlyWithItsPassword() {
        val main = AppHost.launchLoggedIn("library@example.com", "secret123")
        select(main, ViewIds.bottom_menu_logout)
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
        assertEquals("library@example.com", dialog.findViewById<EditText>(ViewIds.logout_username_text)!!.text.toString())
        val status = dialog.findViewById<View>(ViewIds.statusText)!!
        dialog.findViewById<EditText>(ViewIds.logout_password_text)!!.setText("wrong")
        dialog.findViewById<View>(ViewIds.logout_button)!!.performClick()
        assertTrue(AppHost.idleUntil { status.visibility == View.VISIBLE })
        assertEquals("library@example.com", PelmezaClient.getInstance().account!!.email)

        dialog.findViewById<EditText>(ViewIds.logout_password_text)!!.setText("secret123")
        dialog.findViewById<View>(ViewIds.logout_button)!!.performClick()
        assertTrue(AppHost.idleUntil { PelmezaClient.getInstance().account == null })
        // the password goes in the request's body, not in its address
        assertTrue(AppHost.backend!!.requests.contains("POST /v1/account/logout"))
    }

    @Test
    fun aboutShowsTheLicencesAndSevenTapsOpenDebug() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        assertFalse(menu(main).menu.findItem(ViewIds.bottom_menu_debug).isVisible)
        select(main, ViewIds.bottom_menu_about)
        val about = startNext(main) as DetailActivity
        assertTrue(about.supportFragmentManager.findFragmentById(ViewIds.content_frame) is LicenseFragment)
        assertTrue(AppHost.visibleTexts(about).any { it.contains("Licensed under the Apache License") })

        repeat(6) { select(main, ViewIds.bottom_menu_about); shadowOf(main).nextStartedActivity }
        AppHost.idleUntil { menu(main).menu.findItem(ViewIds.bottom_menu_debug).isVisible }
        assertTrue(menu(main).menu.findItem(ViewIds.bottom_menu_debug).isVisible)
        select(main, ViewIds.bottom_menu_debug)
        val debug = startNext(main) as DetailActivity
        assertTrue(debug.supportFragmentManager.findFragmentById(ViewIds.content_frame) is DebugFragment)
        // the log entry shown with Debug sends the device's log to support by e-mail
        select(main, ViewIds.bottom_menu_logcat)
        var mail: Intent? = null
        AppHost.idleUntil { mail = shadowOf(main).nextStartedActivity; mail != null }
        assertTrue(mail!!.dataString!!, mail!!.dataString!!.startsWith("mailto:support@mail.example?subject="))
    }

    @Test
    fun rateAppOpensTheAppsStorePage() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        select(main, ViewIds.bottom_menu_rateapp)
        val store = shadowOf(main).nextStartedActivity!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.pelmeza.client", store.dataString)
    }

    @Test
    fun faqOpensTheSupportPageInTheWebView() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        select(main, ViewIds.bottom_menu_faq)
        val web = startNext(main) as WebViewActivity
        val view = AppHost.find(web.window.decorView, WebView::class.java)!!
        assertEquals(main.getString(StringIds.support_url), shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun supportPreparesAnEmailToTheAddressTheServerGives() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        select(main, ViewIds.bottom_menu_support)
        var mail: Intent? = null
        AppHost.idleUntil { mail = shadowOf(main).nextStartedActivity; mail != null }
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        val uri = mail!!.dataString!!
        // the country the server gives the account picks the address; the subject names the device's country
        val country = PelmezaClient.getInstance().countryCode
        assertTrue(uri, uri.startsWith("mailto:hjalp@pelmeza.example?subject=[$country][android]["))
        assertTrue(uri, uri.endsWith(main.getString(StringIds.str_support_default_text) + " (premium@example.com)"))
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/account/support"))
    }

    @Test
    fun onATestDeviceTheSettingsShowTheDeviceIdAndItsButtonChangesIt() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        testAccountInstalledBy(main, "com.google.android.packageinstaller")
        val settings = openSettings(main)
        assertTrue(AppHost.idleUntil { settings.findViewById<View>(ViewIds.development_tools)!!.isShown })
        val id = settings.findViewById<TextView>(ViewIds.device_id_textview)!!
        val before = id.text.toString()
        assertEquals(PelmezaClient.getInstance().deviceIdValue, before)
        settings.findViewById<View>(ViewIds.change_device_id_button)!!.performClick()
        AppHost.idleUntil { id.text.toString() != before }
        assertNotEquals(before, id.text.toString())
        assertEquals(PelmezaClient.getInstance().deviceIdValue, id.text.toString())
    }

    @Test
    fun withoutAManageButtonTheAccountLinkOpensTheAccountsWebSettings() {
        val main = AppHost.launchLoggedIn("expired@example.com", "secret123")
        accountInfoLink(main).performClick()
        assertAccountEditPageOpened(main)
    }

    // ---- the rules these rest on

    @Test
    fun aTestAccountWithTheAppFromTheStoreSeesNoDevelopmentTools() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        testAccountInstalledBy(main, "com.android.vending")
        val settings = openSettings(main)
        // the installer check has answered (its task runs on AsyncTask's serial executor) and the answer is shown
        val checked = CountDownLatch(1)
        AsyncTask.SERIAL_EXECUTOR.execute { checked.countDown() }
        assertTrue(checked.await(30, TimeUnit.SECONDS))
        AppHost.idleUntil { true }
        assertFalse(settings.findViewById<View>(ViewIds.development_tools)!!.isShown)
    }

    @Test
    fun anAccountWithoutAnActiveSubscriptionIsOfferedOneInsteadOfAPaymentChannel() {
        val main = AppHost.launchLoggedIn("expired@example.com", "secret123")
        select(main, ViewIds.bottom_menu_account)
        val buy = main.getString(StringIds.str_account_information_buy)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).containsAll(listOf("expired@example.com", buy)) })
        assertFalse(AppHost.visibleTexts(main).contains(main.getString(StringIds.str_account_information_purchase_web)))
    }

    @Test
    fun logoutOfflineSaysItFailedAndKeepsTheAccount() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        select(main, ViewIds.bottom_menu_logout)
        assertTrue(AppHost.visibleTexts(main).contains(main.getString(StringIds.str_logout_failed_reason1)))
        assertNull(main.supportFragmentManager.findFragmentByTag("LogoutFragment"))
        assertEquals("premium@example.com", PelmezaClient.getInstance().account!!.email)
        assertFalse(AppHost.backend!!.requests.contains("GET /v1/account/logout"))
    }

    // ---- helpers: the menu as the user sees it, and its items

    private fun menu(main: MainPagerActivity) = AppHost.accountMenu(main)

    private fun select(main: MainPagerActivity, item: Int) {
        val nav = menu(main)
        assertTrue(nav.menu.findItem(item).isVisible)
        nav.menu.performIdentifierAction(item, 0)
        AppHost.idleUntil { true }
    }

    private fun startNext(main: Activity): Activity {
        var next: Intent? = null
        AppHost.idleUntil { next = shadowOf(main).nextStartedActivity; next != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, next).setup().get()
        AppHost.idleUntil { true }
        return activity
    }

    private fun openSettings(main: MainPagerActivity): View {
        select(main, ViewIds.bottom_menu_settings)
        AppHost.idleUntil { (main.supportFragmentManager.findFragmentByTag("SettingsFragment") as? DialogFragment)?.view != null }
        return (main.supportFragmentManager.findFragmentByTag("SettingsFragment") as DialogFragment).requireView()
    }

    /** The device of a test account (as its login keeps it) with the app installed by [installer]: the installer check's inputs. */
    private fun testAccountInstalledBy(main: Activity, installer: String) {
        main.packageManager.setInstallerPackageName(main.packageName, installer)   // as the installer does (Robolectric keeps it)
        PelmezaClient.getInstance().preferences.edit().putBoolean("pelmeza.account.test", true).commit()
    }

    private fun switchOf(setting: SettingsSwitch): CompoundButton = AppHost.find(setting, CompoundButton::class.java)!!

    /** Clicks the button showing [text]. */
    private fun clickText(root: View, text: String) {
        fun walk(v: View): View? {
            if (v is android.widget.TextView && v.text.toString() == text && v.hasOnClickListeners()) return v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        walk(root)!!.performClick()
    }
}

/** Opens Account info from the account menu and gives its "manage your account" link, once the account's data shows. */
internal fun accountInfoLink(main: MainPagerActivity): View {
    AppHost.accountMenu(main).menu.performIdentifierAction(ViewIds.bottom_menu_account, 0)
    val email = PelmezaClient.getInstance().account!!.email!!
    var link: View? = null
    assertTrue(AppHost.idleUntil {
        link = (main.supportFragmentManager.findFragmentByTag("SettingsAccountFragment") as? DialogFragment)?.view
            ?.let { AppHost.find(it, PelmezaDesignSystemTextLinkButton::class.java) }
        link?.isShown == true && AppHost.visibleTexts(main).contains(email)
    })
    return link!!
}

/** The web page [main] started is the account's web settings (accounts/edit), signed in with a token the server gave. */
internal fun assertAccountEditPageOpened(main: Activity) {
    var next: Intent? = null
    assertTrue(AppHost.idleUntil { next = shadowOf(main).nextStartedActivity; next != null })
    assertEquals(WebViewActivity::class.java.name, next!!.component!!.className)
    val url = next!!.getStringExtra("com.pelmeza.client.WEBVIEW_URL")!!
    assertTrue(url, url.endsWith("/accounts/app_login?utm_campaign=inapp&utm_medium=android&utm_source=settings"))
    assertTrue(next!!.getStringExtra("com.pelmeza.client.WEBVIEW_POST")!!.endsWith("&target=accounts/edit"))
    assertTrue(AppHost.backend!!.requests.contains("GET /v2/auth/token"))
}
