/*
 * Keeps a Retrofit client for the main API whose base URL comes from a stored preference or a
 * built-in default, and rebuilds that client only when the URL actually changes. During
 * construction it reads the stored URL, builds the client, and listens on the event relay so that
 * a LogoutEvent deletes the stored URL and falls back to the default. updateServiceUrls asks the
 * current server for service URLs, then applies them to this client, to ApiV2 and to apiCG before
 * calling the caller's callback.
 */
package com.pelmeza.di.api

import api.MainApiService
import com.pelmeza.client.parseddata.UrlsResponse
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.eventflow.SubscriptionCompletionHandler
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import retrofit2.converter.gson.GsonConverterFactory
import events.LogoutEvent
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import helpers.LoggerDelegate
import helpers.TimberLogger
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import preferences.PreferenceStore

class ApiV1(
    authRepository: AuthenticationTokenRepository,
    httpClient: HttpClientProvider,
    eventRelay: EventRelay,
    private val preferences: PreferenceStore,
    private val apiV2: ApiV2,
    private val apiCG: ContentGateApi
) : BaseApi(httpClient, authRepository)
{
    companion object
    {
        private const val API_CONNECTION_KEY = "apiConnection"
        private const val API_V2_CONNECTION_KEY = "api2Connection"
    }

    private val log : TimberLogger by LoggerDelegate()

    private lateinit var adapter: Retrofit

    lateinit var api: MainApiService
        private set

    val baseUrl: String
        get() = baseUrlJustForUnitTest

    /**
     * Holds the effective URL behind baseUrl; it starts at the default and is overwritten only by
     * init and resetBaseUrl.
     */
    private var baseUrlJustForUnitTest = "https://api.reader.example/"

    init
    {
        preferences.getString(API_CONNECTION_KEY)?.let()
        { customUrl -> baseUrlJustForUnitTest = customUrl }

        // Must run before anything touches api, which is lateinit and would throw if read first.
        rebuildAdapter()

        // Go back to the default base URL when the user's data is cleared
        eventRelay.scope.launch()
        {
            eventRelay.log.debug("Subscribing to ${LogoutEvent::class.java.simpleName} events")
            eventRelay.events()
                .filter { it is LogoutEvent }
            .collect()
            {
                log.debug("Received ClearDataEvent, resetting adapter")
                resetBaseUrl(true)
            }
        }.invokeOnCompletion(SubscriptionCompletionHandler(eventRelay))
    }

    private fun createUrlsCall(): Call<UrlsResponse>
    {
        // Without an auth token the anonymous endpoint is used; otherwise the session token picks
        // the user-specific URLs.
        return if (getAuthToken() == null)
            api.getUrls()
        else
            api.getUrlsForUser(getSessionToken())
    }

    private fun rebuildAdapter()
    {
        var baseUrl = baseUrl
        if (baseUrl.endsWith("/").not()) baseUrl += "/"

        // A malformed or non-http(s) URL throws here, and because init calls this method, a bad
        // stored URL makes construction fail.
        val httpUrl = baseUrl.toHttpUrlOrNull() ?:
        throw IllegalArgumentException("Invalid URL: $baseUrl")

        adapter = Retrofit.Builder()
            .baseUrl(httpUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(getHttpClient().clientWithoutAuth)
            .build()

        api = adapter.create(MainApiService::class.java)

        log.debug("Adapter created with base URL: $baseUrl")
    }

    val authorizedCall: Call<*>
        get() = api.getReferralAllowed(getSessionToken())

    fun resetBaseUrl(deleteCustomUrl: Boolean)
    {
        // The URL is captured first so the adapter is rebuilt only when the value really differs
        // from before.
        val prevUrl = baseUrl

        if (deleteCustomUrl)
        {
            preferences.remove(API_CONNECTION_KEY)
            baseUrlJustForUnitTest = "https://api.reader.example/"
        }
        else
            baseUrlJustForUnitTest = preferences.getString(API_CONNECTION_KEY)
                ?: "https://api.reader.example/"

        log.debug("Resetting adapter to $baseUrl")

        if (prevUrl!=baseUrl) rebuildAdapter()
    }

    fun setBaseUrl(url: String)
    {
        log.debug("Setting base URL to $url")
        // The URL is written before resetBaseUrl(false), which reads it back from preferences and
        // applies it.
        preferences.putString(API_CONNECTION_KEY, url)
        resetBaseUrl(false)
    }

    fun updateServiceUrls(callback: (Response<*>?) -> Unit)
    {
        log.debug("Updating all service URLs, token: ${if (getAuthToken() == null) "none" else "present"}")

        createUrlsCall().enqueue(object : Callback<UrlsResponse>
        {
            override fun onFailure(call: Call<UrlsResponse>, t: Throwable)
            {
                log.debug("Failed to get URLs: ${t.message}")
                callback(null)
            }

            override fun onResponse(call: Call<UrlsResponse>, response: Response<UrlsResponse>)
            {
                log.debug("Response: ${response.code()}")

                val body = response.body()

                if (body != null)
                {
                    setBaseUrl(body.url)

                    // ApiV2 is reset either when its URL differs or when it has never been
                    // configured, even if the URLs already match.
                    if (body.urlV2 != apiV2.baseUrl || apiV2.isConfigured().not())
                    {
                        log.debug("Updating Api V2 base URL to ${body.urlV2}")
                        preferences.putString(API_V2_CONNECTION_KEY, body.urlV2)
                        apiV2.resetAdapter()
                    }
                    else
                        log.debug("Api V2 Base URL is already up to date")

                    apiCG.setEndpoint(body.urlCG)
                }

                // Runs for every HTTP response, including error codes whose body is null, in which
                // case no URL is changed.
                callback(response)
            }
        })
    }
}
