package com.pelmeza.client.services

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that runs the subscription update of [SettingsService] for the given token. */
internal class SettingsServiceUpdateSettingsSubscriptionsClosure2x1x1(
	private val service: SettingsService,
	private val token: String,
	private val showTrialBackup: Boolean,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// Suspends until updateSubscriptions finishes for this token, passing showTrialBackup
		// through unchanged.
		service.updateSubscriptions(token, showTrialBackup)
	}
}
