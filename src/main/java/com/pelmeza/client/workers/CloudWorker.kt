/*
 * Syncs four kinds of cloud data (favorites, recently read, bookmarks and blacklist) as a
 * WorkManager coroutine job, then publishes one event that reports which of them updated. doWork
 * checks login state, reads the stored block_cloud value and calls the four handlers in sequence.
 * Each handler first asks isUpdateAllowed, which applies a six-hour throttle per data type using
 * timestamps kept in PreferenceStore under the UpdateType tags. The companion object enqueues and
 * cancels the work and clears those timestamps so the next run is not throttled.
 */
package com.pelmeza.client.workers

import events.CloudWorkerEvent
import preferences.PreferenceStore
import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import helpers.LoggerDelegate
import logging.LogFactory.logger
import com.pelmeza.client.PelmezaApplication
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import retrofit2.awaitResponse

/**
 * Takes all its collaborators as constructor parameters.
 */
class CloudWorker(
    appContext: Context,
    params: WorkerParameters,
    private val sharedPreferencesRepository: PreferenceStore,
    private val favoritesRepository: FavoritesRepository,
    private val blacklistRepository: BlacklistRepository,
    private val eventRelay: EventRelay,
    private val apiV2: ApiV2,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val pelmezaClient: PelmezaClient,
    private val databaseHelper: DatabaseHelper,
) : CoroutineWorker(appContext, params) {

    private val logger by LoggerDelegate(null)

    /**
     * The six-hour throttle is skipped while PelmezaApplication reports it is initializing, so
     * only the block_cloud check applies then. A missing timestamp reads as 0, so now minus 0
     * always exceeds six hours (21,600,000 ms) and the update is allowed. Whether or not the
     * throttle applies, a block_cloud of 2 or 3 always refuses the update.
     */
    private fun isUpdateAllowed(updateType: UpdateType, block_cloud: Int): Boolean {
        if (!PelmezaApplication.isInitializing()) {
            logger.d("App is in the background, checking if update is allowed")
            // skip the update if the last one happened within the last six hours
            val lastTime = sharedPreferencesRepository.getLong(updateType.tag, 0)
            val now = System.currentTimeMillis()
            val diff = now - lastTime
            if (diff <= 6.toDuration(DurationUnit.HOURS).inWholeMilliseconds) {
                return false
            }
        }

        return block_cloud != 2 && block_cloud != 3
    }

    /**
     * Stores the current wall-clock time under the type's tag, which is the key isUpdateAllowed
     * reads on the next run.
     */
    private fun markUpdated(updateType: UpdateType) {
        sharedPreferencesRepository.putLong(updateType.tag, System.currentTimeMillis())
    }

    private suspend fun handleRecentlyRead(
        block_cloud: Int,
        noCache: Boolean,
        profileId: String?,
    ): Boolean {
        if (!isUpdateAllowed(UpdateType.RECENT_READ, block_cloud)) {
            logger.d("Recently read update not allowed")
            return false
        }
        logger.v("Downloading recently read")
        var result = false
        try {
            // The header argument is "no-cache" when block_cloud is 1 or the caller asked for
            // noCache, otherwise an empty string. A null api makes the handler return false
            // without touching the timestamp.
            val method = apiV2.api?.getHistory(
                authenticationTokenRepository.requireToken(),
                profileId,
                when {
                    block_cloud == 1 || noCache -> "no-cache"
                    else -> ""
                },
            ) ?: return false

            @Suppress("DEPRECATION") val response = method.awaitResponse()

            logger.d("Recently read call: %s", response)
            // The timestamp is written only when databaseHelper reports success, so a failed store
            // is retried on the next run instead of waiting six hours. Only IOException is caught
            // here; any other exception propagates out of doWork.
            result = databaseHelper.handleRecentlyRead(profileId, response)
            if (result) markUpdated(UpdateType.RECENT_READ)
        } catch (e: IOException) {
            logger.e("Unable to download recently read")
            logger.logThrowable(e)
        }

        return result
    }

    private suspend fun handleBlacklist(block_cloud: Int, noCache: Boolean): Boolean {
        if (!isUpdateAllowed(UpdateType.BLACKLIST, block_cloud)) {
            logger.d("Blacklist download not allowed")
            return false
        }
        logger.v("Downloading blacklist")
        // The timestamp is recorded before the download, so a failed or throwing download still
        // suppresses blacklist retries for six hours.
        markUpdated(UpdateType.BLACKLIST)
        var result = false

        try {
            // Any Exception is reported through ErrorReporter rather than rethrown, so a blacklist
            // failure only yields false in the event.
            result = blacklistRepository.downloadBlacklist(block_cloud, noCache)
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(
                MonitoringException("CloudWorker is unable to download blacklist", e),
            )
        }

        logger.d("Result of downloadBlacklist: $result")
        return result
    }

    private suspend fun handleBookmarks(
        block_cloud: Int,
        noCache: Boolean,
        profileId: String?,
    ): Boolean {
        if (!isUpdateAllowed(UpdateType.BOOKMARKS, block_cloud)) {
            logger.d("Bookmarks update not allowed")
            return false
        }
        logger.v("Downloading bookmarks")
        var result = false

        try {
            // Follows the same request, header and timestamp rules as handleRecentlyRead, but
            // against the bookmarks endpoint and databaseHelper.handleBookmarks.
            val method = apiV2.api?.getBookmarks(
                authenticationTokenRepository.requireToken(),
                profileId,
                when {
                    block_cloud == 1 || noCache -> "no-cache"
                    else -> ""
                },
            ) ?: return false

            @Suppress("DEPRECATION") val response = method.awaitResponse()

            result = databaseHelper.handleBookmarks(profileId, response)
            if (result) markUpdated(UpdateType.BOOKMARKS)
        } catch (e: IOException) {
            logger.e("Unable to download bookmarks")
            logger.logThrowable(e)
        }

        return result
    }

    private suspend fun handleFavorites(block_cloud: Int, noCache: Boolean): Boolean {
        if (!isUpdateAllowed(UpdateType.FAVORITES, block_cloud)) {
            logger.d("Favorites update not allowed")
            return false
        }
        logger.v("Downloading favorites, cloudStatus: $block_cloud")
        // As with the blacklist, the timestamp is set before the download, so a failure still
        // counts as an update for throttling.
        markUpdated(UpdateType.FAVORITES)
        var result = false

        try {
            result = favoritesRepository.downloadFavorites(block_cloud, noCache)
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(
                MonitoringException("CloudWorker is unable to download favorites", e),
            )
        }

        logger.d("Result of downloadFavorites: $result")

        return result
    }

    override suspend fun doWork(): Result {
        logger.i("CloudWorker starting")
        val noCache = inputData.getBoolean("no_cache", false)
        val cloudStatus = sharedPreferencesRepository.getBlockCloud()
        val profile = pelmezaClient.getActiveProfile()
        // Returns failure when no token is stored, or when the active profile has a null id
        // together with an avatarId of 0. In either case no handler runs and no event is emitted.
        if ((profile?.id == null && profile?.avatarId == 0) || !authenticationTokenRepository.hasToken()) {
            logger.w(
                "We are not logged in or there is no profile set, can't " +
                    "download cloud data",
            )
            return Result.failure()
        }

        logger.i(
            "Doing the work, profile: %s, cloudStatus: %s, noCache: %s",
            profile?.id,
            cloudStatus,
            noCache,
        )

        // The handlers run one after another in this order. A false from one does not stop the
        // others, and each Boolean feeds its field in the event.
        val favorites = handleFavorites(cloudStatus, noCache)
        val recentlyRead = handleRecentlyRead(cloudStatus, noCache, profile?.id)
        val bookmarks = handleBookmarks(cloudStatus, noCache, profile?.id)
        val blacklist = handleBlacklist(cloudStatus, noCache)

        val cloudWorkerEvent = CloudWorkerEvent(
            favoritesUpdated = favorites,
            recentlyReadUpdated = recentlyRead,
            bookmarksUpdated = bookmarks,
            blacklistUpdated = blacklist,
        )

        logger.i("CloudWorker finished, event: %s", cloudWorkerEvent)

        // A block_cloud of 1 forces no-cache requests for one run only. It is reset to 0 after all
        // four handlers finish, so later runs use normal caching.
        if (cloudStatus == 1) {
            sharedPreferencesRepository.setBlockCloud(0)
        }

        eventRelay.emit(cloudWorkerEvent)

        // Success is returned even when every handler returned false; the per-type outcome is
        // reported only through the emitted event.
        return Result.success()
    }

    /**
     * Each tag is the PreferenceStore key that holds the last successful refresh time for that
     * data type.
     */
    enum class UpdateType(val tag: String) {
        BOOKMARKS("latest_bookmarks_refresh"),
        RECENT_READ("latest_recent_read_refresh"),
        FAVORITES("latest_favorites_refresh"),
        BLACKLIST("latest_hidden_refresh"),
    }

    companion object {
        /**
         * Writing 0 makes the next isUpdateAllowed check see an elapsed time larger than six hours
         * for every type.
         */
        fun resetUpdateTimestamps(sharedPreferencesRepository: PreferenceStore) {
            UpdateType.entries.forEach {
                sharedPreferencesRepository.putLong(it.tag, 0)
            }
        }

        fun startOneTimeWork(context: Context, noCache: Boolean) {
            logger("CloudWorker").d("Running one time CloudWorker")
            val data = Data.Builder().putBoolean("no_cache", noCache).build()
            // The request has no constraints and is not unique, so repeated calls can queue
            // several overlapping runs.
            val request = OneTimeWorkRequest.Builder(CloudWorker::class.java)
                .setInputData(data)
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }

        fun schedulePeriodicWork(context: Context, noCache: Boolean) {
            val logger = logger("CloudWorker")
            val appContext = context.applicationContext
            val workManager = WorkManager.getInstance(appContext)
            logger.i("Starting Periodic CloudWorker")

            val constraints = Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiresCharging(false)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Runs every 15 minutes, within a 5-minute flex window at the end of each period, and
            // only when the network is connected and the battery is not low. The six-hour throttle
            // still limits how often each data type actually downloads.
            val workerRequest = PeriodicWorkRequest.Builder(
                CloudWorker::class.java,
                15,
                TimeUnit.MINUTES,
                5,
                TimeUnit.MINUTES,
            ).setConstraints(constraints).build()

            // REPLACE swaps out any existing "cloud_worker" schedule, so calling this again
            // restarts the period instead of adding a second schedule.
            workManager.enqueueUniquePeriodicWork(
                "cloud_worker",
                ExistingPeriodicWorkPolicy.REPLACE,
                workerRequest,
            )

            if (noCache) {
                logger.v("Starting initial download in 10 seconds")
                // This delayed request carries no input data, so its doWork reads no_cache as
                // false. Only a block_cloud of 1 would make it send "no-cache".
                val initialWorkerRequest = OneTimeWorkRequest.Builder(CloudWorker::class.java)
                    .setInitialDelay(10, TimeUnit.SECONDS)
                    .setConstraints(constraints)
                    .build()
                workManager.enqueue(initialWorkerRequest)
            }
        }

        fun stopPeriodicWork(context: Context) {
            logger("CloudWorker").d("Stopping Periodic CloudWorker")
            // Cancels only the unique "cloud_worker" periodic chain. One-time requests enqueued by
            // startOneTimeWork or the initial download are not named, so they are not affected.
            WorkManager.getInstance(context).cancelUniqueWork("cloud_worker")
        }
    }
}
