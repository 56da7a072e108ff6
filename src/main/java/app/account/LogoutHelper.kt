/*
 * Runs the logout flow, from pending statistics through server logout to an unauthenticated client
 * state. checkStatisticsAndLogout either hands stored statistics events to StatisticsCleanupTask
 * or calls startLogout. startLogout shows LogoutFragment for standard accounts and otherwise a
 * credential dialog that leads into performLogout. A successful server logout runs fetchUrls.
 * fetchUrls clears profile preferences and local auth and refreshes service URLs. When both
 * returned URLs are present, it loads the unauthorized config and then calls the client's logout
 * with orientation unlocked. sendLogcatToSupport is a side path that dumps the device log into a
 * support email.
 */
package app.account

import preferences.PreferenceStore
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.resources.StringIds
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.fragments.LogoutFragment
import com.pelmeza.client.parseddata.LogoutResponseHolder
import com.pelmeza.client.parseddata.UnauthorizedConfig
import com.pelmeza.client.parseddata.UrlsResponse
import com.pelmeza.client.utils.showDialog
import logging.LogFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object LogoutHelper {

    fun sendLogcatToSupport(activity: MainPagerActivity) {
        // logcat -d dumps the current buffer and exits, so the read loop ends at end of stream. An
        // IOException yields an empty string, so the email is still composed.
        val logs = try {
            val process = Runtime.getRuntime().exec("logcat -d")
            val bufferedReader = BufferedReader(
                InputStreamReader(process.inputStream)
            )
            val outputBuilder = StringBuilder()

            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                outputBuilder.append(line)
                outputBuilder.append("\n")
            }
            outputBuilder.toString()
        } catch (e: IOException) {
            ""
        }

        // The log text becomes the mail body, which composeSupportEmail URI-encodes into the
        // mailto query.
        AccountMenuNavigation.composeSupportEmail(
            "support@mail.example",
            logs,
            activity
        )
    }


    fun fetchUrls(activity: MainPagerActivity) {
        if (AppUtils.isActivityGone(activity)) return
        // Local profile preferences and authentication state are cleared before the URL refresh
        // starts, so the device is logged out locally whatever the server later answers.
        activity.profilePreferencesRepository.clear()
        AppUtils.logout(
            activity.preferences, activity.authenticationTokenRepository, activity.pelmezaClient, activity.statisticsManager
        )

        // A null response is dropped, so a failed refresh ends the flow after the local logout.
        activity.apiV1.updateServiceUrls { response: Response<*>? ->
                response?.let { onUrlsResponse(activity, it) }
            }

    }

    /**
     * Non-successful responses are ignored; only a successful body reaches handleUrlsResponse.
     */
    private fun onUrlsResponse(activity: MainPagerActivity, response: Response<*>) {
        if (response.isSuccessful) {
            val body = response.body() as UrlsResponse?
            handleUrlsResponse(body, activity)
        }
    }

    fun handleUrlsResponse(response: UrlsResponse?, a: MainPagerActivity) {
        if (AppUtils.isActivityGone(a)) return
        val b = a.pelmezaClient
        // Continues only when both urlV2 and urlCG are non-empty. A null response counts as empty,
        // so nothing further happens.
        if (!response?.urlV2.isNullOrEmpty() && !response?.urlCG.isNullOrEmpty()) {
            // Removes the stored value under this key before the config request.
            a.preferences.remove("SydeVelLastPopupTime")

            (a.apiV1.api.getConfig() as Call<Any?>)
                .enqueue(object : Callback<Any?> {
                    // A failed config request still ends in the client logout; only the config
                    // update is skipped.
                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        if (AppUtils.isActivityGone(a)) return
                        a.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        b.logout(a, true)
                    }

                    override fun onResponse(call: Call<Any?>, response1: Response<Any?>) {
                        if (AppUtils.isActivityGone(a)) return
                        if (response1.isSuccessful) {
                            val body = response1.body() as UnauthorizedConfig?
                            b.setUnauthorizedConfig(body)
                        }
                        // In both outcomes the orientation lock is released before the client's
                        // logout.
                        a.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        b.logout(a, true)
                    }
                })
        }
    }

    /**
     * Builds the credential dialog for non-standard accounts. The username is prefilled from
     * preferences and locked, the password field gets focus when a username exists, and the status
     * text stays hidden until an attempt fails.
     */
    private fun showLogoutDialog(activity: MainPagerActivity) {
        val builder = AlertDialog.Builder(activity, PelmezaClient.dialogTheme())
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView: View = inflater.inflate(LayoutIds.logout_dialog, null)
        builder.setCancelable(false)
        val username = PreferenceStore.getString(activity.preferences, "username")
        val mailView = dialogView.findViewById<EditText>(ViewIds.logout_username_text)!!
        val passwordView = dialogView.findViewById<EditText>(ViewIds.logout_password_text)!!
        val statusView = dialogView.findViewById<TextView>(ViewIds.statusText)!!
        statusView.visibility = View.INVISIBLE
        if (username != null) {
            mailView.setText(username)
            passwordView.requestFocus()
        }
        mailView.isEnabled = false
        val cancelButton = dialogView.findViewById<TextView>(ViewIds.cancel_button)!!
        val logoutButton = dialogView.findViewById<TextView>(ViewIds.logout_button)!!
        // Logout stays disabled until the password field gets text. The watcher only ever enables
        // the button, so clearing the field afterwards leaves it enabled.
        logoutButton.isEnabled = false
        passwordView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    logoutButton.setEnabled(true)
                }
            }
        })
        builder.setView(dialogView)
        // Listeners are attached after show() because they need the AlertDialog that show()
        // returns.
        val dialog = builder.show()
        cancelButton.setOnClickListener { dismissLogoutDialog(dialog, it) }
        // Calls performLogout with isLogin set to true, so the credential endpoint is used and the
        // dialog stays open after a rejected attempt.
        logoutButton.setOnClickListener { view: View ->
            onLogoutClicked(
                mailView,
                passwordView,
                dialog,
                statusView,
                activity,
                view
            )
        }
    }

    private fun dismissLogoutDialog(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    private fun onLogoutClicked(
        mail: EditText,
        password: EditText,
        dialog: AlertDialog,
        statusView: TextView,
        activity: MainPagerActivity,
        view: View
    ) {
        performLogout(true, mail.text.toString(), password.text.toString(), dialog, statusView, activity)
    }

    fun startLogout(activity: MainPagerActivity) {
        val pelmezaClient = activity.pelmezaClient
        // Returns without any action if no account is loaded or the activity is unavailable.
        val account = pelmezaClient.getAccount() ?: return
        if (AppUtils.isActivityUnavailable(activity)) return
        // Standard accounts get LogoutFragment; all others confirm with username and password.
        if (account.isStandard) {
            val fragmentManager = activity.supportFragmentManager
            val dialogFragment = LogoutFragment()
            fragmentManager.showDialog(dialogFragment, "LogoutFragment")
        } else {
            showLogoutDialog(activity)
        }
    }

    /**
     * isLogin picks the endpoint. true sends mail and password and reports failure through
     * statusView; false calls plain logout and reports errors as dialogs. Both paths run fetchUrls
     * on the UI thread after the server reports success.
     */
    fun performLogout(
        isLogin: Boolean,
        mail: String?,
        password: String?,
        dialog: Dialog?,
        statusView: TextView?,
        a: MainPagerActivity
    ) {
        // Disabled before any logout request is built.
        a.httpClient.disableLoggedOutInterceptor()
        val authToken = a.authenticationTokenRepository.requireToken()
        // Defaults to 1 when the package lookup throws or metaData is null (the
        // NullPointerException case). If metaData exists but lacks the key, getInt returns 0.
        var apiVersion = 1
        try {
            val ai =
                a.packageManager.getApplicationInfo(a.packageName, PackageManager.GET_META_DATA)
            apiVersion = ai.metaData.getInt("api_version")
        } catch (nnfe: PackageManager.NameNotFoundException) {
            LogFactory.instance.tag("RegionalSettingsAct").log("Failed to load meta-data, NameNotFound: %s", nnfe.message)
        } catch (nfe: NullPointerException) {
            LogFactory.instance.tag("RegionalSettingsAct").log("Failed to load meta-data, NullPointer: %s", nfe.message)
        }

        if (isLogin) {
            try {
                // A null mail or password is sent as an empty string. The token and version each
                // appear twice in the argument list.
                a.apiV1.api
                    .logoutWithCredentials(
                        authToken, apiVersion, mail ?: "", password ?: "", authToken, apiVersion
                    ).let { it as Call<Any?> }
                    .enqueue(object : Callback<Any?> {
                        override fun onFailure(call: Call<Any?>, t: Throwable) {
                        }

                        override fun onResponse(
                            call: Call<Any?>, response: Response<Any?>
                        ) {
                            if (AppUtils.isActivityGone(a)) return
                            if (response.isSuccessful) {
                                val logoutResponseHolder = response.body() as LogoutResponseHolder?
                                if (logoutResponseHolder != null) {
                                    // Success dismisses the dialog and starts fetchUrls. A false
                                    // success flag or an HTTP error only reveals the status text,
                                    // leaving the dialog open for another try. A null body changes
                                    // nothing.
                                    if (logoutResponseHolder.logoutResponse!!.success) {
                                        a.runOnUiThread { fetchUrls(a) }
                                        dialog?.dismiss()
                                    } else {
                                        statusView?.setVisibility(View.VISIBLE)
                                    }
                                }
                            } else {
                                statusView?.setVisibility(View.VISIBLE)
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Plain logout reports errors as dialogs: generalErrorText after a network failure or
            // a false success flag, and the general error dialog after an HTTP error.
            a.apiV1.api
                .logout(authToken, apiVersion, authToken, apiVersion).let { it as Call<Any?> }
                .enqueue(object : Callback<Any?> {
                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        if (AppUtils.isActivityGone(a)) return
                        AppUtils.showResMessageDialog(a, StringIds.generalErrorText)
                    }

                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        if (AppUtils.isActivityGone(a)) return
                        if (response.isSuccessful) {
                            val logoutResponseHolder = response.body() as LogoutResponseHolder?
                            if (logoutResponseHolder != null) {
                                if (logoutResponseHolder.logoutResponse!!.success) {
                                    a.runOnUiThread { fetchUrls(a) }
                                } else {
                                    AppUtils.showResMessageDialog(a, StringIds.generalErrorText)
                                }
                            }
                        } else {
                            AppUtils.showGeneralErrorDialog(a)
                        }
                    }
                })
        }
    }

    fun checkStatisticsAndLogout(activity: MainPagerActivity) {
        val pelmezaClient = activity.pelmezaClient
        val helper = activity.databaseHelper
        val authenticationTokenRepository = activity.authenticationTokenRepository
        // Stored statistics events come first. When any exist, StatisticsCleanupTask posts them to
        // the base URL's /events path with the device id and token, and startLogout is not called
        // here. Only an empty list starts logout at once.
        val events = helper.getStatisticsEvents(false)
        if (events.isEmpty()) {
            startLogout(activity)
        } else {
            StatisticsCleanupTask(activity, events, pelmezaClient.getDeviceIdValue())
                .execute("${activity.apiV1.baseUrl}/events", authenticationTokenRepository.requireToken())
        }
    }
}
