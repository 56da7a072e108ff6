package com.pelmeza.client.viewmodel

import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.CoroutineScope

/**
 * Asks for the deletion of a particular profile and applies the profile list returned in return.
 *
 * If the call fails, the error is passed on to [ProfilesRepository.postProfileError].
 *
 * @param profileId
 *   ID of the profile to be deleted on the server.
 */
internal class ProfilesRepositoryLaunchDeleteProfileClosure(
    private val profileId: String?,
    private val repository: ProfilesRepository
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ErrorReporter.noOpSecond()
            // A null or empty id is refused. AssertionError is an Error, not an Exception, so the
            // catch below does not handle it.
            if (profileId.isNullOrEmpty()) {
                throw AssertionError("trying to delete default profile")
            }
            val api = repository.apiV1.api
            val profileList = api.deleteProfile(repository.tokenRepository.requireToken(), profileId)
            // The returned list is applied even on failure; the flag tells applyProfileList
            // whether the result reported success.
            repository.applyProfileList(profileList, profileList.result?.success == true)
        } catch (e: Exception) {
            repository.postProfileError(e)
        }
    }
}
