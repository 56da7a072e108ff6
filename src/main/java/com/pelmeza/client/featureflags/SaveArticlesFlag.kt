/*
 * Decides whether saved-articles support is on, which needs a tablet, some profile on the device
 * with saved articles, and a LaunchDarkly string variation equal to "enable". Whether saved
 * articles exist is found once by scanning the repository for every profile, then cached as a
 * boolean preference so later calls read it instead of scanning.
 */
package com.pelmeza.client.featureflags

import android.content.res.Resources
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.articles.shared.ArticleRepository
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.utils.ClientProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class SaveArticlesFlag(
    private val repository: ArticleRepository,
    private val get: ClientProvider
) {

    companion object {
        fun create(
            repository: ArticleRepository = UnbundledArticleRepository(),
            get: ClientProvider = object : ClientProvider {}
        ) = SaveArticlesFlag(
            repository, get
        )
    }

    /**
     * This is read once at construction, so get.client must be ready when the object is built.
     */
    private val defaultPreferences = get.client.preferences

    fun isFeatureOn(resources: Resources): Boolean {
        val currentDeviceHasSavedArticles: Boolean = when {
            !PelmezaClient.isTablet(resources) -> false
            // Once the key is stored, even a false value is reused, so the repository scan runs
            // only on the first check.
            defaultPreferences.contains("articles-have-been-saved") -> hasSavedArticlesPreference()
            else -> {
                // Not stored yet: look it up once in the profiles' saved articles and remember it
                val result = runBlocking(Dispatchers.Default) {
                    // runBlocking holds the calling thread until this scan on Dispatchers.Default
                    // finishes.
                    doesAnyProfileHaveSavedArticles()
                }
                setSavedArticlesPreference(result) // save first before we return
                result
            }
        }
        return currentDeviceHasSavedArticles && isMftSaveArticlesEnabled()
    }

    private suspend fun doesAnyProfileHaveSavedArticles(): Boolean {
        // A null profiles list counts as having no saved articles.
        val profiles: List<Profile> = PelmezaClient.getInstance().profiles as List<Profile>? ?: return false

        return profiles
            .flatMap { repository.getSavedArticles(it.id) }
            .isNotEmpty()
    }

    private fun isMftSaveArticlesEnabled(): Boolean {
        return get.client.launchDarklyClient
            .stringVariation("if-mft-save-articles-android", "") == "enable"
    }

    private fun hasSavedArticlesPreference() =
        defaultPreferences.getBoolean("articles-have-been-saved", false)

    private fun setSavedArticlesPreference(value: Boolean) =
        defaultPreferences.putBoolean("articles-have-been-saved", value)

}
