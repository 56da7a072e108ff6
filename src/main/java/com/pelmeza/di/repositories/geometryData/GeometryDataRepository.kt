/*
 * Manages per-page geometry for one issue at a time. An in-memory manifest maps page numbers to
 * geometry URLs, and page geometry comes from a DAO cache or from that URL. fetchGeometryManifest
 * fills the shared state: manifestIssueId, manifestEntries and expiryTime. getGeometryForPage
 * first waits for any fetch launched by fetchGeometryManifestJava, then requires the requested
 * issue to match the stored one. It checks the cached row's expiry before falling back to the
 * network. Both paths return early when the settings repository reports the feature disabled for
 * the profile, and the Java variants wrap the suspend calls in a blocking call or a launched
 * coroutine.
 */
package com.pelmeza.di.repositories.geometryData

import app.blacklist.PageGeometryDao
import helpers.LoggerDelegate
import com.pelmeza.di.api.ApiV1
import geometry.GeometryManifestEntry
import geometry.PageGeometryModel
import entities.PageGeometryEntity
import mappers.toModel
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class GeometryDataRepository(
    private val dao: PageGeometryDao,
    private val apiV1: ApiV1,
    private val interactiveHeadlinesSettingsRepository: InteractiveHeadlinesSettingsRepository
) {

    private val log by LoggerDelegate(null)
    /**
     * Written only by fetchGeometryManifest and read only by findEntryForPage; it stays empty
     * after a failed or unsuccessful fetch.
     */
    private var manifestEntries: List<GeometryManifestEntry> = emptyList()
    private var manifestIssueId: String? = null
    /**
     * Epoch millis from parseCacheExpiry, updated only on a successful manifest response.
     */
    private var expiryTime: Long = 0L
    /**
     * Set only by fetchGeometryManifestJava, so getGeometryForPage can join the pending fetch
     * before reading the manifest.
     */
    private var manifestFetch: Job? = null

    suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            dao.deleteAll()
        }
    }


    /**
     * Blocks the calling thread until the IO delete finishes.
     */
    fun deleteAllBlocking() = runBlocking {
        deleteAll()
    }

    suspend fun deleteByIssueId(issueId: String) {
        withContext(Dispatchers.IO) {
            dao.deleteByIssueId(issueId)
        }
    }

    fun deleteByIssueIdBlocking(issueId:String) = runBlocking {
        deleteByIssueId(issueId)
    }

   suspend fun fetchGeometryManifest(url: String, issueId: String, profileId: String) {
        if (!interactiveHeadlinesSettingsRepository.isEnabled(profileId))
            return

        // Both values are reset before the request. After a failure, a matching issue id therefore
        // finds no entry, and getGeometryForPage returns null.
        manifestIssueId = issueId
        manifestEntries = emptyList()

        try {
            val response = withContext(Dispatchers.IO) {
                apiV1.api.fetchUrl(url)
            }

            if (response.isSuccessful) {
                expiryTime = parseCacheExpiry(response.headers()["cache-control"])
                manifestEntries = response.body()?.entries ?: emptyList()
                log.debug("Stored geometry manifest for issue $url with expiry: ${expiryTime - System.currentTimeMillis()}")
            } else {
                log.error("fetching geometry manifest failed: ${response.message()}")
            }
        } catch (e: Exception) {
            log.error("fetching geometry manifest failed with exception: ${e.message}")
        }
    }

    fun fetchGeometryManifestJava(
        url: String,
        issueId: String,
        profileId: String,
    ) {
        // Each call launches in a fresh scope and replaces the stored job with the newest one.
        manifestFetch = CoroutineScope(Dispatchers.IO).launch {
            fetchGeometryManifest(url, issueId, profileId)
        }
    }

    suspend fun getGeometryForPage(
        issueId: String,
        page: Int,
        profileId: String
    ): PageGeometryModel? {
        if (!interactiveHeadlinesSettingsRepository.isEnabled(profileId)) return null
        // Does nothing when no job was stored or it has already completed.
        manifestFetch?.join()

        // Also true before any manifest fetch, since manifestIssueId then is null.
        if (issueId != manifestIssueId) {
            log.warn("Mismatch: requested geometry for issue=$issueId but manifest is for $manifestIssueId")
            return null
        }

       val cachedGeometryPage = withContext(Dispatchers.IO) {
           getPageGeometry(issueId, page)
       }

       // Check the entry expiry date from the manifest. If not yet expired, we return the cached geometry
       if (cachedGeometryPage != null && cachedGeometryPage.expiresAt > System.currentTimeMillis()) {
           log.debug("use cache for geometry")
           //We found a cached page
           return cachedGeometryPage.toModel()
       }

        val entry = findEntryForPage(page)
        // The fetched body is returned as is without being written to the DAO; any exception is
        // logged and turned into null.
        if (entry != null) return try {
            withContext(Dispatchers.IO) { apiV1.api.fetchPageGeometry(entry.url) }.body()
        } catch (e: Exception) {
            log.error("fetching geometry of page $page failed with exception: ${e.message}")
            null
        }
        log.debug("No geometry manifest entry for page %s", page)
        return null
    }

    fun getGeometryForPageJava(
        issueId: String,
        page: Int,
        profileId: String,
        callback: Consumer<PageGeometryModel?>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val geometry = getGeometryForPage(issueId, page, profileId)
            // The possibly null result is handed to the callback through a block run in the
            // Dispatchers.Main context.
            withContext(Dispatchers.Main, GeometryDataRepositoryGetGeometryForPageJavaClosure1x1(callback, geometry))
        }
    }

    suspend fun getPageGeometry(issueId: String, page: Int): PageGeometryEntity? {
        return withContext(Dispatchers.IO) {
            dao.getPage(issueId, page)
        }
    }


    suspend fun insert(pageGeometry: PageGeometryEntity) {
        withContext(Dispatchers.IO) {
            dao.insertPage(pageGeometry)
        }
    }

    private fun findEntryForPage(page: Int): GeometryManifestEntry? {

        // Linear scan; if two entries share a page number, the first one wins.
        for (entry in manifestEntries) {
            if (entry.page == page) return entry
        }
        return null
    }

    /**
     * Extract the 'expires' date from the cache-control string.
     */
    fun parseCacheExpiry(cacheControl: String?): Long {
        // Example: "public, max-age=60" splits into "public" and "max-age=60", so the result is
        // now plus 60000 ms. A missing directive, a non-numeric value or one beyond Int range
        // gives 0.
        if (cacheControl == null) return 0L

        return try {
            val parts = cacheControl.split(",").map { it.trim() }
            val maxAgePart = parts.find { it.startsWith("max-age=") }

            if (maxAgePart != null) {
                val seconds = maxAgePart.removePrefix("max-age=").toIntOrNull()
                if (seconds != null) {
                    // Multiplying by a Long keeps large second counts from overflowing Int.
                    val durationMillis = seconds * 1000L
                    return System.currentTimeMillis() + durationMillis
                }
            }
            0L
        } catch (e: Exception) {
            log.error("Failed to parse cache-control max-age: ${e.message}")
            0L
        }
    }
}
