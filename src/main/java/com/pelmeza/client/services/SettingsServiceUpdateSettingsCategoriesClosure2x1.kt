package com.pelmeza.client.services

import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateSettings that updates the categories.
 */
internal class SettingsServiceUpdateSettingsCategoriesClosure2x1(
    private val service: SettingsService,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Takes neither token nor origin, and the scope argument goes unused, as in the other
        // children.
        service.updateMagazineCategories()
    }
}
