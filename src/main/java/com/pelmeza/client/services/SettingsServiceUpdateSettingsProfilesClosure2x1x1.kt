package com.pelmeza.client.services

import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateSettings that updates the profiles.
 */
internal class SettingsServiceUpdateSettingsProfilesClosure2x1x1(
    private val service: SettingsService,
    private val token: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the token is forwarded, and origin is not passed to the profile update.
        service.updateProfiles(token)
    }
}
