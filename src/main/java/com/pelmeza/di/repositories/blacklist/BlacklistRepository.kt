/*
 * Keeps a locally stored blacklist of publication IDs in step with a remote API. It exposes the
 * list through suspend calls, thread-blocking calls, a shared Flow and DAO LiveData. Building the
 * repository starts a lifelong collector on the event relay that hands matching events to
 * ClearDataCollector. Downloads replace every stored row at once, then emit one BlacklistEvent per
 * added or removed ID. Single-item writes and clear run on a private IO scope and return their
 * Job.
 */
package com.pelmeza.di.repositories.blacklist

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import dagger.Lazy
import events.BlacklistEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import helpers.LoggerDelegate
import app.blacklist.model.BlacklistItem
import app.blacklist.BlacklistDao

class BlacklistRepository(
    internal val dao: BlacklistDao,
    internal val eventRelay: EventRelay,
    internal val statisticsManager: StatisticsManager,
    private val apiV1: ApiV1,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    internal val databaseHelper: DatabaseHelper,
    internal val pelmezaClient: Lazy<PelmezaClient>
) {
    internal val logger by LoggerDelegate(null)

    /**
     * SupervisorJob lets one failing launch end without cancelling the collector or other writes
     * started on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("BlacklistRepository"))

    init {
        logger.d("BlacklistRepository initialized")
        // Listen for clear data events
        scope.launch {
            BlacklistRepositoryInvokeSuspendInlinedFilterIsInstanceClosure1x1(eventRelay.events())
                .collect(ClearDataCollector(this@BlacklistRepository))
        }
    }

    /**
     * Created once and returned to every getBlacklistFlow caller; flowOn moves the upstream DAO
     * work onto IO.
     */
    private val blacklistFlow = BlacklistRepositorySpecialInlinedMapClosure(dao.getIdsFlow())
        .flowOn(Dispatchers.IO)

    /**
     * Check if additional publications can be blacklisted
     */
    suspend fun canBlacklistAdditionalPublications(): Boolean = withContext(Dispatchers.IO) {
        val count = dao.count()
        // The cap is strict: 39 stored rows gives true, 40 gives false.
        count < 40
    }

    /**
     * Download blacklist from API v1
     */
    suspend fun downloadBlacklist(mode: Int, force: Boolean): Boolean {
        logger.d("Downloading blacklist from API v1")

        val token = authenticationTokenRepository.requireToken()
        val activeProfileId = pelmezaClient.get().getActiveProfileId()
        val api = apiV1.api

        // Fetch blacklist from API v1
        val cacheControl = if (mode == 1 || force) "no-cache" else ""
        // Only mode 1 or force=true requests no-cache, so forceDownloadBlacklistBlocking always
        // bypasses caching.
        val response = api.getBlacklist(
            token,
            activeProfileId,
            cacheControl
        )

        // Returning here leaves the stored blacklist and listeners untouched.
        if (response == null) {
            logger.e("Failed to download blacklist")
            return false
        }

        // Extract blacklist contents from response
        val contents = response.blacklists.map { hidden -> hidden.content }
        // Convert to blacklist items
        val blacklistItems = contents.map { content ->
            BlacklistItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java).newInstance(
                content.publication,
                content.title,
                content.imageUrl,
                content.publishDate,
                content.id
            )
        }

        // The old IDs must be read before deleteAll, otherwise the diff below would compare
        // against an empty table.
        val oldBannerIds = dao.getIds()

        // Replace the stored items with the downloaded ones
        dao.deleteAll()
        dao.insertAll(blacklistItems)

        // With old IDs {a,b} and downloaded {b,c}, only c is emitted as added and only a as
        // removed; on a first download from an empty table every item counts as added.
        val added = blacklistItems.filter { newItem ->
            oldBannerIds.isEmpty() || oldBannerIds.none { id -> id == newItem.id }
        }

        added.forEach {
            eventRelay.emit(BlacklistEvent(it.id, true))
        }

        val removed = oldBannerIds.filter { oldItem ->
            blacklistItems.isEmpty() || blacklistItems.none { newItem -> newItem.id == oldItem }
        }

        removed.forEach {
            eventRelay.emit(BlacklistEvent(it, false))
        }

        // Both counts are always equal, because every API entry maps to exactly one item.
        logger.d("Downloaded ${response.blacklists.size} blacklist, parsed ${blacklistItems.size}")
        return true
    }

    /**
     * Get all blacklisted publication IDs
     */
    fun getBlacklistedIds(): List<String> = runBlocking {
        // runBlocking holds the calling thread until the IO read finishes.
        withContext(Dispatchers.IO, BlacklistRepositoryGetBlacklistedIdsClosure1x1(this@BlacklistRepository))
    }

    suspend fun getBlacklist(publicationId: Int) =
        withContext(Dispatchers.IO, BlacklistRepositoryGetBlacklistClosure4(publicationId, this))

    /**
     * Get the blacklist as flow
     */
    fun getBlacklistFlow(): Flow<Set<String>> = blacklistFlow

    fun getBlacklistLiveData() = dao.getIdsLiveData()

    /**
     * Blocks the caller like getBlacklistedIds; sort is passed through unchanged.
     */
    fun getBlacklistedIssues(sort: Int): List<Issue> = runBlocking {
        withContext(Dispatchers.IO, BlacklistRepositoryGetBlacklistedIssuesClosure1x1(this@BlacklistRepository, sort))
    }

    /**
     * Check if a publication is blacklisted
     */
    suspend fun isBlacklisted(publicationId: String): Boolean = withContext(Dispatchers.IO) {
        // Looks up a single row rather than loading the whole list.
        dao.findById(publicationId) != null
    }

    /**
     * Clear all blacklist items
     */
    fun clear(): Job = scope.launch {
        logger.d("Clearing blacklist")
        dao.deleteAll()
    }

    /**
     * Force download blacklist, blocking the calling thread
     */
    fun forceDownloadBlacklistBlocking(): Boolean = runBlocking {
        // Blocks the caller for the whole network request and database rewrite.
        downloadBlacklist(1, false)
    }

    /**
     * Runs on the repository scope, so the write continues after the caller returns unless the
     * returned Job is cancelled.
     */
    fun setBlacklisted(blacklisted: BlacklistItem, add: Boolean): Job =
        scope.launch(block = BlacklistRepositorySetBlacklistedClosure(blacklisted, this, add))

    fun setBlacklistedFromHeader(publicationHeader: PublicationHeader, add: Boolean): Job {
        // A missing publication_id or title throws IllegalArgumentException before anything is
        // launched, while image, date and issue_id pass through unchecked. The constructor order
        // is publication, title, image, date, id.
        val item = BlacklistItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java).newInstance(
            publicationHeader.publication_id ?: throw IllegalArgumentException("PublicationHeader publication_id is null"),
            publicationHeader.title ?: throw IllegalArgumentException("PublicationHeader title is null"),
            publicationHeader.imageUrl,
            publicationHeader.publishDate,
            publicationHeader.issue_id
        )
        return setBlacklisted(item, add)
    }

    fun setBlacklistedFromIssue(issue: Issue, add: Boolean): Job {
        // Issue fields fill the same five constructor slots in the same order, with no null
        // checks.
        val item = BlacklistItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java).newInstance(
            issue.mPublicationId,
            issue.mTitle,
            issue.mImageURL,
            issue.mPublicationDate,
            issue.mIssueId
        )
        return setBlacklisted(item, add)
    }
}
