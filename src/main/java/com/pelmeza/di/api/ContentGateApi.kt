/*
 * Wraps a SearchApi Retrofit service for the content gate, whose endpoint is stored under
 * "content_gate_discover_endpoint" and memoised in cachedEndpoint. The constructor registers the
 * instance with ContentContextFragment.ApiClientHolder. Every fetch goes through the service
 * getter. The getter requires a stored endpoint ending in "/". It reuses a ContentGateClient until
 * the endpoint changes. All clients share one lazily built OkHttpClient whose interceptors add
 * caching, device, profile and auth headers. An endpoint must be set before any fetch, or the
 * getter fails.
 */
package com.pelmeza.di.api

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import api.SearchApi
import app.resources.Analytics
import helpers.EmailHasher
import helpers.LoggerDelegate
import helpers.TimberLogger
import com.pelmeza.client.AuthManager
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.ContentContextFragment
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.SearchSuggestion
import com.pelmeza.client.utils.CacheInterceptor
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.UrlUtils
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import dagger.Lazy
import kotlin.time.Duration.Companion.days
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import network.CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import preferences.PreferenceStore

class ContentGateApi(
    private val context: Context,
    httpClient: HttpClientProvider,
    loggedOutInterceptor: AuthManager,
    private val pelmezaClient: Lazy<PelmezaClient>,
    private val sharedPreferencesRepository: PreferenceStore,
    private val authenticationTokenRepository: AuthenticationTokenRepository
) {
    private val logger: TimberLogger by LoggerDelegate(null)

    init {
        logger.info("ApiCG initialized, adding it to the Shim for ContentGate")
        ContentContextFragment.ApiClientHolder.initialize(this)
    }

    /**
     * Built on first use and shared by every ContentGateClient; it captures this so
     * HeaderInterceptor can call addHeaders on each request.
     */
    private val retrofitLazy: kotlin.Lazy<okhttp3.OkHttpClient> = lazy {
        createRetrofit(httpClient, loggedOutInterceptor, this)
    }

    private val deviceTypeLazy: kotlin.Lazy<String> = lazy {
        computeDeviceType(this)
    }

    /**
     * SDK level as a decimal string, for example 33 becomes "33".
     */
    private val osVersion: String = Build.VERSION.SDK_INT.toString()

    private val windowManagerLazy: kotlin.Lazy<WindowManager> = lazy {
        resolveWindowManager(this)
    }

    /**
     * Stays null while no endpoint is stored, so the endpoint getter reads preferences again on
     * every access until one exists.
     */
    private var cachedEndpoint: String? = null

    private var cachedClient: ContentGateClient? = null

    private val service: SearchApi
        get() {
            ErrorReporter.noOpSecond()
            // A missing endpoint throws NullPointerException on the next line, and one without a
            // trailing slash throws AssertionError.
            val str = endpoint
            if (str!!.takeLast(1) != "/") {
                throw AssertionError("Bad stored CG url: $str")
            }
            // Rebuilds the client only when the endpoint differs from the one it was built for,
            // for example after setEndpoint.
            if (cachedClient==null || cachedClient!!.url!=str)
                cachedClient = ContentGateClient(str, retrofit)
            return cachedClient!!.service
        }

    private val endpoint: String?
        get() {
            if (cachedEndpoint == null) {
                cachedEndpoint = sharedPreferencesRepository.getString(
                    "content_gate_discover_endpoint",
                    null
                )
            }
            return cachedEndpoint
        }

    private val deviceType: String
        get() = deviceTypeLazy.value

    /**
     * A blank profile id is turned into null, so the calls that take it receive null rather than
     * an empty string.
     */
    private val clientToken: String?
        get() {
            val str = pelmezaClient.get().getActiveProfileId()
            return if (str.isNullOrBlank()) null else str
        }

    private val retrofit: OkHttpClient
        get() = retrofitLazy.value

    private val windowManager: WindowManager
        get() = windowManagerLazy.value

    /**
     * Read again on each request, so rotation is reflected; a 1080 by 2340 display gives
     * "1080x2340".
     */
    private val deviceSize: String
        get() {
            val display = windowManager.defaultDisplay
            val point = Point()
            display.getSize(point)
            return "${point.x}x${point.y}"
        }

    /**
     * Runs once per outgoing request through HeaderInterceptor; header() replaces any existing
     * value with the same name.
     */
    private fun addHeaders(request: Request): Request {
        val builder = request.newBuilder()

        builder.header("Accept-Language", Analytics.acceptLanguage())
        builder.header("X-Device-Size", deviceSize)
        builder.header("X-Device-Type", deviceType)
        builder.header("X-Operating-System", "android")
        builder.header("X-Operating-System-Version", osVersion)

        builder.header("X-Client-Version", "6.35.0")

        // Profile headers are sent only with an active profile; missing languages are sent as
        // empty strings.
        val activeProfile = pelmezaClient.get().getActiveProfile()
        if (activeProfile != null) {
            val mainLanguage = activeProfile.main_language
            builder.header("X-Profile-Main-Language", mainLanguage ?: "")
            val secondaryLanguages = activeProfile.secondary_languages
            builder.header(
                "X-Profile-Secondary-Languages",
                secondaryLanguages?.joinToString { it!! } ?: ""
            )
        }

        val authToken = authenticationTokenRepository.getToken()

        // Without a token the auth header is omitted entirely.
        if (authToken != null) {
            builder.header("X-Auth-Token", authToken)
        }

        return builder.build()
    }

    /**
     * A hard reload bypasses cached data; otherwise a stale response may be served on error for
     * MAX_AGE seconds.
     */
    private fun cacheControl(hardReload: Boolean): String =
        if (hardReload) "no-cache" else "stale-if-error=$MAX_AGE"

    suspend fun fetchContentContext(
        path: String,
        hardReload: Boolean
    ): ContentContext {
        logger.info("Fetching content context for url: $path, hardReload: $hardReload")
        // The path must be relative to the endpoint; a leading slash raises AssertionError rather
        // than reaching the service.
        if (path.startsWith("/")) throw AssertionError("Must not start with /")
        return service.getContentContext(path, cacheControl(hardReload), clientToken)
    }

    /**
     * Unlike the other fetches, this neither checks for a leading slash nor sends the client
     * token.
     */
    suspend fun fetchContentRange(
        path: String,
        offset: Int,
        count: Int,
        hardReload: Boolean
    ): List<Item> =
        service.getSearchItems(path, offset, count, cacheControl(hardReload))


    /**
     * Returns the raw Retrofit response, so callers can inspect the status and headers themselves.
     */
    suspend fun fetchContentByPath(
        path: String,
        hardReload: Boolean
    ): retrofit2.Response<ContentContext> {
        if (path.startsWith("/")) throw AssertionError("Must not start with /")
        val response = service.getContentContextResponse(path, cacheControl(hardReload), clientToken)
        return response
    }

    suspend fun searchContent(
        url: String,
        query: String
    ): List<SearchSuggestion> {
        // The query is passed through EmailHasher.hash before being appended as the q parameter.
        val fullUrl = UrlUtils.appendQuery(url, "q=${EmailHasher.hash(query)}")
        return service.getSearchSuggestions(fullUrl)
    }

    val isEndpointSet: Boolean
        get() {
            // A blank stored value counts as unset, the same as a missing one.
            val endpoint = endpoint
            return !(endpoint.isNullOrBlank())
        }

    fun setEndpoint(endpoint: String?) {
        logger.info("Setting content gate endpoint to: $endpoint")
        // A null endpoint is ignored, and the stored value is kept.
        if (null == endpoint)
            return
        // Appending the slash keeps the service getter's trailing-slash assertion satisfied for
        // any value stored through here.
        val formattedEndpoint = endpoint.let { if (it.endsWith("/")) it else "$it/" }

        val editor = sharedPreferencesRepository.edit()
        editor.putString(
            "content_gate_discover_endpoint",
            formattedEndpoint
        )
        editor.apply()
        // Updating the cache here means the next service access sees the new URL and builds a new
        // ContentGateClient.
        cachedEndpoint = formattedEndpoint
    }

    private class HeaderInterceptor(private val api: ContentGateApi) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return chain.proceed(api.addHeaders(chain.request()))
        }
    }

    /**
     * Keeps url so the service getter can detect endpoint changes; the Retrofit service is built
     * on first access.
     */
    private class ContentGateClient(
        val url: String,
        httpClient: OkHttpClient
    ) {
        val service: SearchApi by lazy {
            val httpUrl = url.toHttpUrlOrNull()

            val retrofit = Retrofit.Builder()
                .baseUrl(httpUrl!!)
                .addCallAdapterFactory(CallAdapterFactory.createFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()

            retrofit.create(SearchApi::class.java)
        }
    }

    companion object {
        /**
         * 30 days, which is 2,592,000 seconds.
         */
        private val MAX_AGE = 30.days.inWholeSeconds

        private fun computeDeviceType(api: ContentGateApi): String =
            if (PelmezaClient.isTablet(api.context.resources)) {
                "tablet"
            } else {
                "phone"
            }

        private fun createRetrofit(
            httpClient: HttpClientProvider,
            loggedOutInterceptor: AuthManager,
            api: ContentGateApi
        ): OkHttpClient {
            // Application interceptors run in the order added: CacheInterceptor, then
            // HeaderInterceptor, then loggedOutInterceptor. The response cache comes from the
            // shared provider.
            return OkHttpClient.Builder()
                .cache(httpClient.getCache())
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .addInterceptor(CacheInterceptor())
                .addInterceptor(HeaderInterceptor(api))
                .addInterceptor(loggedOutInterceptor)
                .build()
        }

        /**
         * "window" is the system service name for WindowManager.
         */
        private fun resolveWindowManager(api: ContentGateApi): WindowManager =
            api.context.getSystemService("window") as WindowManager
    }
}
