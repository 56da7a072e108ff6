/*
 * Shows an in-app explanation dialog before the system notification permission request, but only
 * for a user with a token on Android 13 or later whose permission is denied and whose cooldown has
 * run out. The flow runs from requestNotificationPermissionIfNeeded through promptForPermission
 * and showPermissionAlert, then a button click calls onOk or onLater and dismisses the dialog.
 * Either choice stores a request timestamp and marks the permission as requested in
 * PreferenceStore. The next call reads those values back to work out the cooldown.
 */
package com.pelmeza.client

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.pelmeza.client.utils.BrazeOnboardingManager
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import helpers.LoggerDelegate
import helpers.TimberLogger
import dagger.Lazy
import kotlin.time.Duration.Companion.days
import preferences.PreferenceStore
import app.resources.StringIds

class NotificationPermissionHelper(
    private val context: Context,
    private val preferencesRepository: PreferenceStore,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val brazeUtil: BrazeOnboardingManager,
    private val pelmezaClient: Lazy<PelmezaClient>,
) {
    private val logger: TimberLogger by LoggerDelegate(null)

    fun requestNotificationPermissionIfNeeded(activity: Activity) {
        logger.i("Requesting notification permission if necessary, build version: %s", SDK_INT)

        // Without a token the method returns before any permission or preference check, so nothing
        // is stored.
        val isUserLoggedIn = authenticationTokenRepository.hasToken()
        if (!isUserLoggedIn) {
            logger.d("User is not logged in, skipping notification permission check")
            return
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older versions the
        // method does nothing.
        if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            logger.i("Checking self permission")
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                logger.i("Permission not granted")
                val currentTimestamp = System.currentTimeMillis()
                val lastRequestTimestamp = preferencesRepository.getLastNotificationRequestTimestamp()
                val firstRequest = preferencesRepository.isFirstNotificationRequest()
                // The wait is 30 days while isFirstNotificationRequest is true and 4 days
                // otherwise.
                val requestWaitTime = if (firstRequest) 30.days else 4.days
                // This is the number of milliseconds left until the wait ends, where a positive
                // value means the wait is still running. For example, with a last request at T, a
                // 4-day wait (345,600,000 ms) and now at T plus 1 day, the delta is 259,200,000,
                // so the prompt is skipped.
                val waitTimePassed = lastRequestTimestamp + requestWaitTime.inWholeMilliseconds - currentTimestamp
                logger.i(
                    "Last request timestamp: %s, " +
                        "current timestamp: %s, " +
                        "request wait time: %s.\n" +
                        "delta: %s ms, " +
                        "first request: %s",
                    lastRequestTimestamp,
                    currentTimestamp,
                    requestWaitTime.toString(),
                    waitTimePassed,
                    firstRequest,
                )

                // A stored timestamp of 0 counts as never requested, so the prompt shows whatever
                // the delta is. Otherwise whichever wait applies must have fully elapsed.
                val lastRequestWasMoreRecentThanFourDays = lastRequestTimestamp != 0L && waitTimePassed > 0L

                if (lastRequestWasMoreRecentThanFourDays) {
                    logger.i("Not enough time has passed since last request")
                    return
                }

                // Ask for permission
                logger.i("Asking for notification permission")
                // Nothing is written to preferences here. The timestamp and flag are only recorded
                // once a dialog button is pressed.
                promptForPermission(activity)
            } else {
                logger.i("Permission already granted")
            }
        }
    }

    private fun promptForPermission(activity: Activity) {
        showPermissionAlert(
            activity,
            {
                onNotificationsAccepted(activity)
            },
            {
                onNotificationsDeclined()
            },
        )
    }

    private fun showPermissionAlert(
        context: Context,
        onOk: () -> Unit,
        onLater: () -> Unit,
    ) {
        val alert =
            TemplateAlertDialog(context).apply {
                initViews()
                setTitleRes(StringIds.notifications_permission_alert_title)
                setMessageRes(StringIds.notifications_permission_alert_message)
                // The dialog is not cancelable, so it only closes through one of its two buttons,
                // and each of them records the request.
                setCancelable(false)
                addPositiveButton(
                    StringIds.str_ok,
                    View.OnClickListener {
                        // Here `this` is the TemplateAlertDialog from apply, not the listener, so
                        // the handler can dismiss it.
                        onAlertOkClicked(onOk, this)
                    },
                )
                addNegativeButton(
                    StringIds.notifications_permission_alert_button_later,
                    View.OnClickListener {
                        onAlertLaterClicked(onLater, this)
                    },
                )
            }

        alert.show()
    }

    /**
     * When notifications have been accepted, we do the following:
     * 1. Store the time of this request
     * 2. Mark the permission as requested
     * 3. Actually ask the user for the permission
     * 4. Pass the active profile's ID, or null, to the Braze helper.
     */
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    private fun onNotificationsAccepted(activity: Activity) {
        logger.i("Notifications accepted")
        // Both values are stored before the system request, so the cooldown starts even if the
        // request below throws.
        preferencesRepository.updateNotificationRequestTimestamp()
        preferencesRepository.markNotificationPermissionRequested()
        // Actually ask for permission
        try {
            // Request code 20 goes back to the activity's permission result callback. This class
            // never reads the user's answer.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 20)
            // The lazy client is only resolved here, after the user has accepted.
            val profile = pelmezaClient.get().getActiveProfile()
            brazeUtil.bindBrazeSession(profile?.id)
        } catch (e: Exception) {
            logger.e(e)
            ErrorReporter.reportThrowable(MonitoringException(e.message))
        }
    }

    /**
     * When notifications have been declined, we do the following:
     * 1. Store the time of this request
     * 2. Mark the permission as requested
     */
    private fun onNotificationsDeclined() {
        logger.i("Notifications declined")
        preferencesRepository.updateNotificationRequestTimestamp()
        preferencesRepository.markNotificationPermissionRequested()
    }

    private fun onAlertOkClicked(
        onOk: () -> Unit,
        dialog: TemplateAlertDialog,
    ) {
        // The callback runs before the dialog is dismissed.
        onOk()
        dialog.dismiss()
    }

    private fun onAlertLaterClicked(
        onLater: () -> Unit,
        dialog: TemplateAlertDialog,
    ) {
        onLater()
        dialog.dismiss()
    }
}
