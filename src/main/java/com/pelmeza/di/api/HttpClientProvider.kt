/*
 * Builds one OkHttpClient with a 10 MiB disk cache under the app's files directory and the
 * AuthManager interceptor, plus a copy that lacks that interceptor. Both are built once in the
 * second init block and returned unchanged by the getters, so callers share one cache and one set
 * of timeouts.
 */
package com.pelmeza.di.api

import android.content.Context
import helpers.LoggerDelegate
import helpers.TimberLogger
import com.pelmeza.client.AuthManager
import java.io.File
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import okhttp3.Cache
import okhttp3.OkHttpClient

class HttpClientProvider(
    private val loggedOutInterceptor: AuthManager,
    private val context: Context
) {
    /**
     * Declared above both init blocks because Kotlin runs property initializers and init blocks
     * from top to bottom; if it were moved lower, the logging calls would run before the delegate
     * exists.
     */
    private val logger: TimberLogger by LoggerDelegate(null)

    init {
        logger.debug("Initializing the HttpClient")
    }

    private val cache: Cache
    private val client: OkHttpClient

    // Same client without the auth header / logged-out check, for calls that send their own token
    val clientWithoutAuth: OkHttpClient

    init {
        val cacheDirectory = getCacheDirectory()
        val directory = File(cacheDirectory)
        if (!directory.exists()) {
            logger.debug("Creating directory for cache %s", directory.absolutePath)
            // A failed mkdirs is only logged; the Cache is still built on that path.
            if (!directory.mkdirs()) {
                logger.error("Unable to make directories for file %s", directory.absolutePath)
            }
        }

        logger.debug("Using directory for cache: $directory")

        // 10 MiB
        cache = Cache(
            directory,
            10485760L
        )

        client = OkHttpClient.Builder()
            .connectTimeout(15.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .readTimeout(60.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .writeTimeout(2.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .addInterceptor(loggedOutInterceptor)
            .followRedirects(true)
            .followSslRedirects(true)
            .cache(cache).build()

        // newBuilder copies the settings and shares the same cache; removing the interceptor from
        // the copy's list leaves client itself unchanged.
        clientWithoutAuth = client.newBuilder()
            .apply { interceptors().remove(loggedOutInterceptor) }
            .build()

        logger.debug("HttpClient initialized")
    }

    fun disableLoggedOutInterceptor() {
        logger.debug("Disabling the LoggedOutInterceptor temporarily")
        loggedOutInterceptor.disableTemporarily()
    }

    fun getClient(): OkHttpClient {
        return client
    }

    fun getCache(): Cache {
        return cache
    }

    fun getCacheDirectory(): String {
        return context.filesDir.canonicalPath + "/okcache/"
    }
}
