/*
 * Keeps a Retrofit-built ContentApi whose base URL lives in preferences under "api2Connection",
 * and rebuilds it when that URL changes or a LogoutEvent arrives. The init block builds the
 * adapter only when a URL is already stored. It then subscribes on the relay's scope so each
 * LogoutEvent reloads the stored URL. setBaseUrl persists a URL, and resetAdapter reads it back
 * and calls updateAdapter. That either clears retrofit and api or builds both with the client from
 * BaseApi. Callers should check isConfigured, or call requireApi, before issuing requests.
 */
package com.pelmeza.di.api

import api.ContentApi
import helpers.LoggerDelegate
import helpers.TimberLogger
import com.pelmeza.di.eventflow.Event
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.eventflow.SubscriptionCancelHandler
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import network.CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import events.LogoutEvent
import preferences.PreferenceStore

class ApiV2(
    httpClient: HttpClientProvider,
    eventRelay: EventRelay,
    authenticationTokenRepository: AuthenticationTokenRepository,
    private val preferences: PreferenceStore
) : BaseApi(httpClient, authenticationTokenRepository) {
    /**
     * updateAdapter assigns retrofit and api together, so they are either both null or both built.
     */
    private var retrofit: Retrofit? = null
    var baseUrl: String? = null
        private set
    var api: ContentApi? = null
        private set
    private val log: TimberLogger by LoggerDelegate(null)

    init {
        // With nothing stored, no adapter exists and requireApi throws until setBaseUrl is called.
        baseUrl = preferences.getString("api2Connection")
        if (baseUrl != null){
            updateAdapter()
            log.info("API service initialized with base URL: $baseUrl")
        } else {
            log.info("API service initialized with no base URL and no adapter")
        }

        // Reset the adapter whenever a LogoutEvent is published
        val scope = eventRelay.scope
        // The subscription runs on the relay's scope, not one owned by this object, and its
        // completion is handed to SubscriptionCancelHandler.
        val job = scope.launch {
            eventRelay.log.info("Subscribing to ${LogoutEvent::class.java.simpleName} events")
            eventRelay.events()
                .filter { it is LogoutEvent }
                .collect(ClearDataCollector(this@ApiV2))
        }
        job.invokeOnCompletion(
            SubscriptionCancelHandler(eventRelay)
        )
    }

    /**
     * Throws IllegalStateException while no adapter has been built.
     */
    fun requireApi(): ContentApi {
        return api ?: throw IllegalStateException("API not initialized")
    }

    fun isConfigured(): Boolean {
        return baseUrl != null && retrofit != null && api != null
    }

    /**
     * Re-reads preferences instead of trusting the field, so after a logout the adapter points at
     * whatever URL is persisted, or is cleared if none is.
     */
    fun resetAdapter() {
        baseUrl = preferences.getString("api2Connection")
        log.info("Resetting adapter to URL stored in preferences ${baseUrl}")
        updateAdapter()
    }

    fun setBaseUrl(url: String) {
        log.info("Setting base URL to $url")
        // Must be stored before resetAdapter, because resetAdapter overwrites baseUrl with the
        // preference value.
        preferences.putString("api2Connection", url)
        this.baseUrl = url
        resetAdapter()
    }

    private fun updateAdapter() {
        log.info("Updating adapter with base URL: $baseUrl")
        if (baseUrl == null) {
            retrofit = null
            api = null
            log.info("No base URL set, adapter cleared")
            return
        }
        val url = (baseUrl ?: throw IllegalArgumentException("Base URL not set"))
            .let { if (it.endsWith("/")) it else "$it/" }
        // An unparsable URL throws here, before any assignment, so the previous retrofit and api
        // stay in place and the exception reaches init, resetAdapter or setBaseUrl.
        val httpUrl = url.toHttpUrlOrNull()
            ?: throw IllegalArgumentException("Invalid URL: $url")

        val httpClientProvider = getHttpClient()

        retrofit = Retrofit.Builder()
            .baseUrl(httpUrl)
            .addCallAdapterFactory(CallAdapterFactory.createFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientProvider.getClient())
            .build()
        api = retrofit!!.create(ContentApi::class.java)
        log.info("Adapter updated with base URL: $baseUrl")
    }

    /**
     * Ignores the event's contents: every event that passes the filter causes exactly one
     * resetAdapter.
     */
    private class ClearDataCollector(
        private val apiV2: ApiV2
    ) : FlowCollector<Event> {
        override suspend fun emit(value: Event) {
            handleClearDataEvent(value)
        }

        private suspend fun handleClearDataEvent(event: Event) {
            apiV2.log.info("Received ClearDataEvent, resetting adapter")
            apiV2.resetAdapter()
        }
    }
}
