package com.pelmeza.di.repositories.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.blacklist.FavoriteDao
import app.content.toContent
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.FavouriteEvent
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import dagger.Lazy
import events.LogoutEvent
import helpers.LoggerDelegate
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.FavoriteEntity
import org.greenrobot.eventbus.EventBus

/**
 * The favourite publications of the active profile. They are kept in the `favorite` table; changes are
 * sent to the server as favourite/unfavourite statistics events with the next cloud sync, and the
 * server's list replaces the stored one on [downloadFavorites].
 */
class FavoritesRepository(
    internal val dao: FavoriteDao,
    internal val eventRelay: EventRelay,
    internal val statisticsManager: StatisticsManager,
    private val apiV2: ApiV2,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    internal val databaseHelper: DatabaseHelper,
    internal val pelmezaClient: Lazy<PelmezaClient>
) {
    internal val logger by LoggerDelegate(null)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("FavoritesRepository"))

    init {
        // The favourites belong to the user: forget them on logout
        scope.launch {
            eventRelay.events().filterIsInstance<LogoutEvent>().collect {
                logger.d("Clearing favorites on logout")
                dao.deleteAll()
            }
        }
    }

    /**
     * Download the favourites of the active profile and replace the stored ones with them.
     */
    suspend fun downloadFavorites(blockCloud: Int, noCache: Boolean): Boolean {
        logger.d("Downloading favorites")

        val token = authenticationTokenRepository.requireToken()
        val activeProfileId = pelmezaClient.get().getActiveProfileId()
        val cacheControl = if (blockCloud == 1 || noCache) "no-cache" else ""
        val response = apiV2.requireApi().getFavorites(token, activeProfileId, cacheControl)

        val favorites = response.favorites.map { favorite ->
            val content = favorite.content
            FavoriteEntity(content.publication, content.title, content.imageUrl, content.publishDate, content.id)
        }

        val oldIds = dao.getAllIds()
        dao.deleteAll()
        dao.insertAll(favorites)

        favorites.filter { it.id !in oldIds }.forEach { postChanged(it, true) }
        oldIds.filter { oldId -> favorites.none { it.id == oldId } }.forEach { oldId ->
            EventBus.getDefault().post(FavouriteEvent("", oldId, false))
        }

        logger.d("Downloaded ${favorites.size} favorites")
        return true
    }

    /**
     * The favourite publications as decorated issues, sorted by [sort] (a MyLibrarySortType code: 2 title,
     * 3 title descending, others latest first).
     */
    suspend fun getFavoriteIssues(sort: Int): List<Issue> = withContext(Dispatchers.IO) {
        val favorites = when (sort) {
            2 -> dao.getAllSortedByTitle()
            3 -> dao.getAllSortedByTitleDesc()
            else -> dao.getAllSortedByPublishDate()
        }
        favorites.map { databaseHelper.getDecoratedIssueFromContent(it.toContent()) }
    }

    /**
     * Whether the publication is a favourite.
     */
    suspend fun isFavorite(publicationId: String): Boolean = withContext(Dispatchers.IO) {
        dao.findById(publicationId) != null
    }

    /**
     * The favourite status of the publication, following its changes.
     */
    fun isFavourite(publicationId: String): LiveData<Boolean> =
        dao.observeById(publicationId).map { it != null }

    fun setFavorite(favorite: FavoriteEntity, add: Boolean): Job = scope.launch {
        if (favorite.id.isBlank()) {
            logger.warn("Cannot favorite an empty id")
            return@launch
        }

        val success = if (add) {
            (dao.insert(favorite) != -1L).also {
                statisticsManager.addFavoriteEvent(favorite.id)
                logger.d("Favorited: ${favorite.id}")
            }
        } else {
            (dao.deleteById(favorite.id) != 0).also {
                statisticsManager.addUnfavoriteEvent(favorite.id)
                logger.d("Removed favorite: ${favorite.id}")
            }
        }

        if (!success) {
            logger.warn("Failed to set favorite for ${favorite.id}")
            return@launch
        }

        postChanged(favorite, add)
        pelmezaClient.get().setBlockCloud(2)
    }

    fun setFavorite(issue: Issue, add: Boolean): Job = setFavorite(
        FavoriteEntity(issue.mPublicationId, issue.mTitle, issue.mImageURL.orEmpty(), issue.mPublicationDate, issue.mIssueId),
        add
    )

    fun setFavorite(publicationHeader: PublicationHeader, add: Boolean): Job = setFavorite(
        FavoriteEntity(
            publicationHeader.publication_id ?: throw IllegalArgumentException("PublicationHeader publication_id is null"),
            publicationHeader.title ?: throw IllegalArgumentException("PublicationHeader title is null"),
            publicationHeader.imageUrl,
            publicationHeader.publishDate,
            publicationHeader.issue_id.orEmpty()
        ),
        add
    )

    /**
     * Remove the publication from the stored favourites only (the caller reports the change).
     */
    suspend fun remove(publicationId: String): Int = withContext(Dispatchers.IO) {
        dao.deleteById(publicationId)
    }

    /**
     * Clear all stored favourites.
     */
    fun clear(): Job = scope.launch {
        logger.d("Clearing favorites")
        dao.deleteAll()
    }

    private fun postChanged(favorite: FavoriteEntity, add: Boolean) {
        EventBus.getDefault().post(FavouriteEvent(favorite.issueId, favorite.id, add))
    }
}
