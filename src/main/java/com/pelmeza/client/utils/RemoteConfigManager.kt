/*
 * Drives Firebase Remote Config: it registers the XML defaults once, starts a fetch unless one is
 * already running, activates the fetched values on success and reports failures. fetchTask is the
 * state shared by fetchRemoteConfig and onFetchComplete: it is set when a fetch starts and cleared
 * when that fetch ends. fetchMessagingToken separately logs the messaging token.
 */
package com.pelmeza.client.utils

import helpers.LoggerDelegate
import com.pelmeza.client.utils.ErrorReporter.noOpSecond
import com.pelmeza.client.utils.ErrorReporter.reportThrowable
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallationsException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.pelmeza.client.R
import java.io.IOException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RemoteConfigManager {
    private val logger by LoggerDelegate(null)

    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }
    private var fetchTask: Task<*>? = null
    /**
     * Set as soon as setDefaultsAsync is started, not when it finishes, so defaults are requested
     * at most once per instance even if that first attempt fails.
     */
    private var defaultsSet = false

    private fun ensureDefaultsSet() {
        logger.debug("Initializing firebase remote config...")
        if (!defaultsSet) {
            logger.debug("Setting defaults for firebase remote config...")
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(::onDefaultsSet)
            defaultsSet = true
        }
    }

    private fun onDefaultsSet(task: Task<*>) {
        task.exception?.let {
            reportThrowable(FirebaseRemoteConfigSetupException(it))
        }
    }

    fun fetchRemoteConfig() {
        noOpSecond()

        ensureDefaultsSet()

        var shouldFetch = false

        // A fetch starts when there is no task or the previous task has completed; while a task is
        // still in flight, this call does nothing.
        fetchTask.run {
            when {
                this != null && !isComplete -> {
                    logger.debug("Already fetched Firebase remote config, skipping this time.")
                }

                else -> {
                    logger.debug("Fetching firebase remote config...")
                    shouldFetch = true
                }
            }
        }

        if (shouldFetch) {
            // Values cached within the last 1800 seconds (30 minutes) are served without
            // contacting the server.
            fetchTask = remoteConfig
                .fetch(30.toDuration(DurationUnit.MINUTES).inWholeSeconds)
                .apply {
                    addOnCompleteListener(::onFetchComplete)
                }
        }
    }

    fun fetchMessagingToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val msgToken = task.result
                logger.debug("Firebase messaging token: %s", msgToken)
            } else {
                logger.error(task.exception)
            }
        }
    }

    private fun onFetchComplete(task: Task<*>) {
        noOpSecond()
        if (task.isSuccessful) {
            logger.info("Firebase remote config fetched successfully.")
            // Fetched values only take effect after activate; activation errors are handled in
            // onActivateComplete.
            remoteConfig.activate().addOnCompleteListener(::onActivateComplete)
        } else {
            logger.warn("Firebase remote config fetch failed.")
            task.exception?.let { originalException ->
                val exceptionToReport = when {
                    originalException.isBadRequest() -> FirebaseBadRequestException(originalException)
                    originalException.isInstallationsError() -> null
                    originalException is IOException -> null
                    originalException.cause is IOException -> null
                    else -> FirebaseRemoteConfigSetupException(originalException)
                }
                reportThrowable(exceptionToReport)
            }
        }

        // Cleared after both outcomes so the next fetchRemoteConfig call can start a new fetch.
        fetchTask = null
    }

    private fun onActivateComplete(task: Task<*>) {
        task.exception?.let {
            reportThrowable(FirebaseRemoteConfigSetupException(it))
        }
    }

    companion object {
        /**
         * Checks the deepest cause so that a server error wrapped inside other exceptions still
         * matches.
         */
        private fun Exception.isBadRequest(): Boolean {
            val e = this.getRootCause()
            return e is FirebaseRemoteConfigServerException && e.message == "Bad Request"
        }

        private fun Exception.isInstallationsError(): Boolean {
            val e = this.getRootCause()
            return e is FirebaseInstallationsException
        }
    }
}
