package com.pelmeza.di.api

import android.content.Context
import c6.LoggerDelegate
import c6.TimberLogger
import com.pelmeza.client.LoggedOutInterceptor
import java.io.File
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlin.time.toJavaDuration
import okhttp3.Cache
import okhttp3.OkHttpClient

class HttpClientProvider(
    private val loggedOutInterceptor: LoggedOutInterceptor,
    private val context: Context
) {
    private val logger: TimberLogger by LoggerDelegate(null)

    init {
        logger.debug("Initializing the HttpClient")
    }

    private val cache: Cache
    private val client: OkHttpClient

    init {
        val cacheDirectory = getCacheDirectory()
        val directory = File(cacheDirectory)
        if (!directory.exists()) {
            logger.debug("Creating directory for cache %s", directory.absolutePath)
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
            .e(15.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .P(60.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .U(2.toDuration(DurationUnit.SECONDS).toJavaDuration())
            .a(loggedOutInterceptor)
            .g(true)
            .h(true)
            .cache(cache).build()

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
