package com.pelmeza.client.viewmodel

import android.content.Context
import com.pelmeza.client.parseddata.OnboardingCategories
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.workers.CloudWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * Sends given list of user-selected category IDs for the awaited profile ID,
 * then marks the categories as sent and starts [CloudWorker].
 *
 * Errors are passed on to [ProfilesRepository.postProfileError].
 */
internal class ProfilesRepositoryLaunchSubmitProfileCategoriesClosure(
    private val profileIdDeferred: Deferred<String?>,
    private val repository: ProfilesRepository,
    private val categories: Array<String>,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ErrorReporter.noOpSecond()
            // Suspends until the profile id is known; a null id is still sent.
            val profileId = profileIdDeferred.await()
            val api = repository.apiV1.api
            api.postOnboardingCategories(
                repository.tokenRepository.requireToken(),
                OnboardingCategories(profileId, categories)
            )
            // Set only after the post returns without throwing, and before the worker is started.
            repository.prefs.setOnboardingCategoriesSent(true)
            CloudWorker.startOneTimeWork(context, true)
        } catch (e: Exception) {
            // Any failure here, including one from await, leaves the sent flag unset.
            repository.postProfileError(e)
        }
    }
}
