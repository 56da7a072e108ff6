/*
 * Manages the user's profiles against the backend: creating, updating and deleting them, and
 * uploading categories, favourites and a four-digit PIN. Create and update return Deferred
 * results, and the other operations are fire-and-forget launches in the same main-thread scope.
 * Create and update first send any changed PIN, then call the profile API and pass the returned
 * ProfileList to pelmezaClient.applyProfileList. Failures go to postProfileError, which logs them
 * and emits an ErrorEvent. The last PIN sent is kept in prefs so that an unchanged PIN is not sent
 * again.
 */
package com.pelmeza.client.viewmodel

import android.content.Context
import app.resources.StringIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.parseddata.ProfileList
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.FavouriteStatisticsSender
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import analytics.AnalyticsTracker
import events.ErrorEvent
import events.ProfileRefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.LoggerDelegate
import org.json.JSONException
import preferences.PreferenceStore
import retrofit2.HttpException
import retrofit2.Response

/**
 * Coroutines started here run on the main dispatcher because the scope comes from MainScope, so
 * blocking work must switch context.
 */
class ProfilesRepository(
    internal val prefs: PreferenceStore,
    internal val apiV1: ApiV1,
    private val apiV2: ApiV2,
    internal val tokenRepository: AuthenticationTokenRepository,
    internal val pelmezaClient: PelmezaClient,
    internal val eventRelay: EventRelay,
    private val connectivity: AnalyticsTracker
) : CoroutineScope by MainScope() {

    private val logger by LoggerDelegate(null)

    /**
     * Persists the PIN only after the backend accepts it, so the stored value always matches what
     * was last posted. Any exception from posting propagates to the caller.
     */
    internal suspend fun handlePinAndThrowOnFailure(pin: String?) {
        if (postPinAndReturnTrueIfChanged(pin)) {
            prefs.edit().putString("pelmeza.profiles.pin", pin).apply()
        }
    }

    /**
     * The error text depends on connectivity: when offline the user gets the offline profile
     * warning, otherwise a generic error.
     */
    internal fun postProfileError(e: Exception) {
        logger.error(e)
        if (!connectivity.isConnected()) {
            eventRelay.emit(
                ErrorEvent(
                    StringIds.str_cant_download_new_content_without_internet_header,
                    StringIds.cannotChangeProfileOfflineWarning
                )
            )
        } else {
            eventRelay.emit(
                ErrorEvent(
                    StringIds.generalErrorHeader,
                    StringIds.generalErrorText
                )
            )
        }
    }

    @Throws(JSONException::class)
    internal fun applyProfileList(list: ProfileList, updateContent: Boolean, selectProfileAfterUpdate: Boolean = false) {
        // The caller's success flag decides this, so a failed backend result is turned into a
        // JSONException for the caller's catch.
        if (!updateContent) {
            throw JSONException("incomplete JSON returned from backend")
        }

        pelmezaClient.applyProfileList(list, selectProfileAfterUpdate)
    }

    /**
     * Example: if "1234" is stored, "1234" returns false with no request, "567" throws
     * IllegalArgumentException, and "5678" posts and returns true unless the response is
     * unsuccessful. Null or empty input returns false, but requireApi still runs first.
     */
    internal suspend fun postPinAndReturnTrueIfChanged(pin: String?): Boolean {
        val contentApi = apiV2.requireApi()
        // Preferences are read on IO because this scope runs on main. A missing PIN reads as "",
        // which no non-empty PIN equals.
        val currentPin = withContext(Dispatchers.IO) {
            prefs.getString("pelmeza.profiles.pin", "")
        }

        pin?.let { newPin ->
            if (newPin.isNotEmpty() && newPin != currentPin) {
                if (newPin.length != 4)
                    throw IllegalArgumentException("wrong PIN length")

                val authToken = tokenRepository.requireToken()

                val response: Response<*> = contentApi.postPin(authToken, newPin)
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }

                return true
            }
        }

        return false
    }

    /**
     * Always completes with originalProfileId, even on failure. Errors are shown through
     * postProfileError and never thrown to whoever awaits the result.
     */
    fun updateProfileAsync(profile: Profile, newPin: String?, selectProfileAfterUpdate: Boolean, originalProfileId: String?, updateContent: Boolean) = this.async {
        try {
            ErrorReporter.noOpSecond()
            handlePinAndThrowOnFailure(newPin)

            val list: ProfileList

            // A null or empty id is treated as the default profile, which has its own endpoint.
            if (profile.id.isNullOrEmpty()) {
                list = apiV1.api.setDefaultProfile(tokenRepository.requireToken(), profile)
            } else {
                list = apiV1.api.updateProfile(tokenRepository.requireToken(), profile.id, profile)
            }

            // A missing result or success flag counts as false, which throws and ends in the catch
            // below without emitting a refresh.
            applyProfileList(list, list.result?.success ?: false, selectProfileAfterUpdate)
            if (updateContent) {
                eventRelay.emit(ProfileRefreshEvent())
            }
        } catch (e: Exception) {
            postProfileError(e)
        }

        originalProfileId
    }

    /**
     * Unlike the update, nothing is caught here, so PIN, network or JSON failures surface when the
     * Deferred is awaited.
     */
    fun createProfileAsync(profile: Profile, newPin: String?): Deferred<String> {
        return this.async {
            ErrorReporter.noOpSecond()
            handlePinAndThrowOnFailure(newPin)

            val list = apiV1.api.createProfile(tokenRepository.requireToken(), profile)
            val result = list.result
            val profileId = list.result?.profileId

            if (result == null || profileId == null) {
                throw JSONException("missing new profileId")
            } else {
                // An empty profileId or an unsuccessful result makes applyProfileList throw, so
                // the Deferred fails instead of returning "".
                applyProfileList(list, list.result?.success == true && profileId.isNotEmpty(), false)
            }

            return@async profileId
        }

    }

    fun launchDeleteProfile(profileId: String?) =
        this.launch(block = ProfilesRepositoryLaunchDeleteProfileClosure(profileId, this))

    fun launchSubmitProfileCategories(profileIdDeferred: Deferred<String?>, categories: Array<String>, context: Context) =
        this.launch(block = ProfilesRepositoryLaunchSubmitProfileCategoriesClosure(profileIdDeferred, this, categories, context))

    /**
     * Calls the callback exactly once on every path, with (true, profileId) on success or (false,
     * "") on failure. A null Deferred gives a null profileId, which is accepted only for the
     * default profile.
     */
    fun launchSubmitProfileFavourites(defaultProfile: Boolean, profileIdDeferred: Deferred<String?>?, favouredPublications: List<Publication>, callback: (Boolean, String?) -> Unit) = this.launch {
        val token: String? = tokenRepository.getToken()

        // The token is checked before any await or network call, so a signed-out user fails
        // immediately.
        if (!tokenRepository.hasToken() || token == null) {
            postProfileError(Exception("Something went wrong"))
            callback(false, "")
            return@launch
        }

        try {
            val profileId = profileIdDeferred?.await()

            if (profileId == null && !defaultProfile) {
                ErrorReporter.reportThrowable(MonitoringException("FavouritesUploaderUtil, profileId was null"))
                postProfileError(Exception("Profile id was null"))
                callback(false, "")
                return@launch
            }

            val publicationIds = mutableListOf<String>()
            // A single publication without an id aborts the whole upload, and nothing is sent.
            for (publication in favouredPublications) {
                val publicationId = publication.id

                if (publicationId == null) {
                    ErrorReporter.reportThrowable(MonitoringException("FavouritesUploaderUtil, publication id was null"))
                    postProfileError(Exception("Publication id was null"))
                    callback(false, "")
                    return@launch
                }
                publicationIds.add(publicationId)
            }

            // A null request from the builder is treated as a failure.
            val postData = FavouriteStatisticsSender.buildStatisticsRequest(profileId, publicationIds) ?: run {
                ErrorReporter.reportThrowable(MonitoringException("FavouritesUploaderUtil, bytes was empty"))
                postProfileError(Exception("Bytes was empty"))
                callback(false, "")
                return@launch
            }

            val apiResponse = apiV1.api.postEvent(token, postData)

            if (apiResponse.success) {
                callback(true, profileId)
            } else {
                ErrorReporter.reportThrowable(MonitoringException("FavouritesUploaderUtil, bytes was empty"))
                postProfileError(Exception("Could not upload favourites"))
                callback(false, "")
                return@launch
            }

        } catch (e: Exception) {
            // Also catches exceptions rethrown by await when the profile Deferred failed.
            postProfileError(e)
            callback(false, "")
            return@launch
        }
    }
}
