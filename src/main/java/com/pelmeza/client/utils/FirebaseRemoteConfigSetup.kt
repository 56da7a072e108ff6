/*
 * Sets Remote Config defaults once and fetches values with a 30-minute cache, allowing only one
 * fetch in flight. When a fetch succeeds the fetched values are activated; when it fails the error
 * is reported unless it is an installations or IO failure. fetchConfig and onFetchComplete assert
 * the main thread, since fetchTask and defaultsSet are plain fields shared between them.
 */
package com.pelmeza.client.utils

import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.pelmeza.client.R
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Handles setup of [FirebaseRemoteConfig].
 */
object FirebaseRemoteConfigSetup {
    private var fetchTask: Task<Void>? = null
    private var defaultsSet = false

    private val instance: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    private fun onFetchComplete(task: Task<Void>) {
        ErrorReporter.assertMainThread()

        if (task.isSuccessful) {
            getConfig().activate().addOnCompleteListener { task -> logActivateResult(task) }
        } else {
            // Bad Request errors get their own wrapper; installations errors and IO failures,
            // direct or as immediate cause, pass null to the reporter.
            task.exception?.let {
                ErrorReporter.reportThrowable(
                    if (isBadRequest(it))
                        FirebaseBadRequestException(it)
                    else if (!isInstallationError(it) && !(it is IOException || it.cause is IOException))
                        FirebaseRemoteConfigSetupException(it)
                    else null
                )
            }
        }
        // Clearing the task lets the next fetchConfig start a new fetch.
        fetchTask = null
    }

    private fun logActivateResult(task: Task<*>) {
        task.exception?.let {
            ErrorReporter.reportThrowable(FirebaseRemoteConfigSetupException(it))
        }
    }

    private fun setDefaultsOnce() {
        if (!defaultsSet) {
            getConfig().setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener { task -> logDefaultsResult(task) }
            defaultsSet = true
        }
    }

    private fun logDefaultsResult(task: Task<*>) {
        task.exception?.let {
            ErrorReporter.reportThrowable(FirebaseRemoteConfigSetupException(it))
        }
    }

    private fun isBadRequest(e: Exception): Boolean {
        val rootCause = e.getRootCause()
        // Matches only when the deepest cause is a server exception whose message is exactly Bad
        // Request.
        return rootCause is FirebaseRemoteConfigServerException && rootCause.message == "Bad Request"
    }

    private fun isInstallationError(e: Exception) = e.getRootCause() is FirebaseInstallationsException

    fun fetchConfig() {
        ErrorReporter.assertMainThread()

        setDefaultsOnce()

        // Fetch is an API call, so only call it once in a time.

        if (fetchTask == null || (fetchTask?.isComplete == true)) {
            // Minimum fetch interval of 1800 seconds; a fetch still running makes the call a
            // no-op.
            fetchTask = getConfig().fetch(TimeUnit.MINUTES.toSeconds(30))
                .addOnCompleteListener { task -> onFetchComplete(task) }
        }
    }

    fun getConfig(): FirebaseRemoteConfig = instance
}
