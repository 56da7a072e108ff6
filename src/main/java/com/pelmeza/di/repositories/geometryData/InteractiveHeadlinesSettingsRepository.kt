/*
 * Reads and writes a per-profile interactive headlines setting on the IO dispatcher, gated by a
 * feature flag. Reads fall back to the flag's device default when the DAO returns null. Writes log
 * and swallow database exceptions, then report the chosen value to analytics.
 */
package com.pelmeza.di.repositories.geometryData

import analytics.InteractionAnalytics
import com.pelmeza.client.featureflags.InteractiveHeadlinesFlag
import app.blacklist.InteractiveHeadlinesDao
import entities.InteractiveHeadlinesSettingsEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helpers.LoggerDelegate

class InteractiveHeadlinesSettingsRepository(
    private val dao: InteractiveHeadlinesDao,
    private val featureFlag: InteractiveHeadlinesFlag,
    private val analyticsHelper: InteractionAnalytics
) {
    suspend fun isEnabled(profileId: String): Boolean = withContext(Dispatchers.IO) {
        // The flag overrides any stored preference: when it is off, the result is false and the
        // DAO is never queried.
        if (!featureFlag.isEnabled()) return@withContext false
        dao.isEnabled(profileId)
            // Use default for device preference if no explicit user preference has been set
            ?: featureFlag.isDefaultForDevice
    }

    suspend fun setEnabled(profileId: String, enabled: Boolean) {
        withContext(Dispatchers.IO) {
            try {
                dao.insertSettings(InteractiveHeadlinesSettingsEntity(profileId, enabled))
            } catch (e: Exception) {
                log.warn("unable to write to db: ${e.message}")
            }
        }
        // This runs after the IO block, so analytics records the value even when the insert
        // failed.
        analyticsHelper.logInteractiveHeadlinesSetting(enabled)
    }

    private val log by LoggerDelegate(null)
}
