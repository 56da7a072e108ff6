/*
 * Groups the account menu's actions into one stateless object that works on the main pager
 * activity: it opens detail and web screens, starts logout and builds support emails.
 * sendSupportEmail asks the server for a support address and falls back to a bundled address on
 * any failure, then hands off to composeSupportEmail. composeSupportEmail builds a subject from
 * environment, app version, OS build and device, then fires a mailto intent. Logout checks
 * connectivity and only then defers to LogoutHelper. composeSupportEmail and openPlayStore catch a
 * missing handler and show a dialog or a web fallback instead.
 */
package app.account

import preferences.ProfilePreferencesRepository
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import app.resources.StringIds
import com.pelmeza.client.AppUtils
import com.pelmeza.client.TemplateAlertDialog
import com.pelmeza.client.activity.DetailActivity
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.parseddata.SupportResult
import com.pelmeza.client.referafriend.show
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import logging.LogFactory as LoggerFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

object AccountMenuNavigation {

    //  Navigation helpers
    fun openDetailActivity(arg: Bundle, activity: MainPagerActivity) {
        activity.pelmezaClient.saveProfileSettings()
        val detail = Intent(activity, DetailActivity::class.java)
        detail.putExtras(arg)
        activity.startActivity(detail)
        // Swaps the default transition for a cross-fade, and must follow startActivity to apply to
        // this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    fun openDetailWithTitle(tag: String, title: String, activity: MainPagerActivity) {
        // Puts the title and tag into a Bundle under fixed string keys, then delegates so that the
        // profile save and fade transition apply here too.
        val arg = Bundle()
        arg.putString("com.pelmeza.client.TITLE", title)
        arg.putString("com.pelmeza.client.DETAIL_TAG", tag)
        openDetailActivity(arg, activity)
    }

    fun openSupportWebView(activity: MainPagerActivity) {
        // The support URL is read from a string resource and passed as an intent extra.
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("com.pelmeza.client.WEBVIEW_URL", activity.getString(StringIds.support_url))
        activity.startActivity(intent)
    }

    fun openReferAFriend(source: String, activity: MainPagerActivity) {
        // Delegates to the show extension with the caller's source label and false as its second
        // argument.
        activity.show(source, false)
    }

    //  Logout & support
    fun logout(activity: MainPagerActivity, profilePreferencesRepository: ProfilePreferencesRepository) {
        // When offline, a dialog that can't be cancelled reports the failure, and the method
        // returns without reading statistics or calling the server. Only a connected device
        // reaches LogoutHelper.checkStatisticsAndLogout.
        if (!activity.connectivity.isConnected()) {
            val dialog = TemplateAlertDialog(activity)
            dialog.initViews().setTitleRes(StringIds.str_logout_failed).setMessageRes(StringIds.str_logout_failed_reason1)
            dialog.setCancelable(false)
            dialog.addPositiveButton(StringIds.str_ok) { dismissLogoutFailedDialog(dialog, it) }
            dialog.show()
            return
        }
        LogoutHelper.checkStatisticsAndLogout(activity)
    }

    /**
     * OK handler for the offline dialog; the clicked view is ignored.
     */
    private fun dismissLogoutFailedDialog(dialog: TemplateAlertDialog, view: View) {
        dialog.dismiss()
    }

    fun sendSupportEmail(activity: MainPagerActivity) {
        // Without an auth token the problem goes to the error reporter and no email is composed at
        // all.
        val authToken = activity.pelmezaClient.getAuthToken()
        if (authToken == null) {
            ErrorReporter.reportError(MonitoringException("Authentication token or API level is null"))
            return
        }
        (activity.apiV1.api.getSupport(authToken, 7) as Call<Any?>).enqueue(object : Callback<Any?> {
            override fun onFailure(call: Call<Any?>, t: Throwable) {
                // On network failure the bundled support address is used, unless the activity has
                // already gone.
                if (AppUtils.isActivityGone(activity)) return
                val emailAddress = activity.getString(StringIds.support_mail)
                composeSupportEmail(emailAddress, null, activity)
            }

            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                if (AppUtils.isActivityGone(activity)) return
                // Only a successful response with a body supplies the address. An empty body or an
                // error status both fall back to the bundled address.
                if (response.isSuccessful) {
                    val result = response.body() as SupportResult?
                    val email: String = if (result != null) result.email else activity.getString(StringIds.support_mail)
                    composeSupportEmail(email, null, activity)
                } else {
                    val emailAddress = activity.getString(StringIds.support_mail)
                    composeSupportEmail(emailAddress, null, activity)
                }
            }
        })
    }

    /**
     * Produces a mailto URI whose subject carries the environment, app version, SDK level, build
     * and device, then launches an email app. body is optional and is only appended when non-null.
     */
    fun composeSupportEmail(emailAddress: String, body: String?, activity: MainPagerActivity) {
        val pelmezaClient = activity.pelmezaClient

        val token = pelmezaClient.getAuthToken()
        val versionName = "Unknown"
        val textDefault = activity.getString(StringIds.str_support_default_text)
        val deviceInfo = String.format(Locale.US, "%s %s", Build.BRAND, Build.MODEL)
        val accountEmail = pelmezaClient.getAccount()?.email
        val emailTail = if (accountEmail != null) " ($accountEmail)" else ""

        // With no token, env is the stored unauthorized config's origin, or null if none is
        // stored. With a token it is the country code. Locale.ROOT keeps uppercasing independent
        // of the device locale.
        val env = if (token == null) {
            pelmezaClient.getUnauthorizedConfig()?.let { config -> config.origin.uppercase(Locale.ROOT) }
        } else {
            pelmezaClient.getCountryCode().uppercase(Locale.ROOT)
        }

        // A null env makes the method do nothing: no email and no dialog.
        if (env != null) {
            // Stays "Unknown" if the package lookup throws or the package reports no version name.
            var resolvedVersionName = versionName
            try {
                val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                val fetchedVersionName = pInfo.versionName
                if (fetchedVersionName != null) {
                    resolvedVersionName = fetchedVersionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                LoggerFactory.forTag("BottomAccountMenuNavigation").log(e, "Failed to retrieve version name for package: %s", activity.packageName)
            }

            // Example: env "DE", version "5.2.1", SDK 34, incremental "123", device "brand model"
            // and default text T give "[DE][android][5.2.1][34:123][brand model] T", plus "
            // (address)" when the account has an email. Locale.US keeps the %d digits ASCII.
            val subject = String.format(
                Locale.US,
                "[%s][android][%s][%d:%s][%s] %s%s",
                env,
                resolvedVersionName,
                Build.VERSION.SDK_INT,
                Build.VERSION.INCREMENTAL,
                deviceInfo,
                textDefault,
                emailTail
            )

            var mailTo = "mailto:$emailAddress?subject=$subject"
            // The body is URI-encoded and added as a second query parameter.
            body?.let { b -> mailTo += "&body=" + Uri.encode(b) }

            // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse(mailTo)
            }
            try {
                activity.startActivity(emailIntent)
            } catch (e: android.content.ActivityNotFoundException) {
                val dialog = TemplateAlertDialog(activity)
                dialog.initViews()
                dialog.setMessageRes(StringIds.send_to_support_mail)
                dialog.addPositiveButton(StringIds.str_ok) { dismissMailErrorDialog(dialog, it) }
                dialog.show()
            }
        }
    }

    private fun dismissMailErrorDialog(dialog: TemplateAlertDialog, view: View) {
        dialog.dismiss()
    }

    fun openPlayStore(activity: MainPagerActivity) {
        try {
            // Tries the store app's market scheme first. If no activity handles it, the same
            // listing opens over http in a browser.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pelmeza.client")))
        } catch (_: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.pelmeza.client")))
        }
    }
}
