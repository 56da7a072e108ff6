package com.pelmeza.client.utils

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives requests sent with `Cache-Control: stale-if-error=<seconds>` (the content gate's) that meaning, which OkHttp's
 * cache does not implement itself: when the network request fails, or the server answers with a 5xx error, the
 * cached response is used if it is not older than that.
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val staleIfError = request.header("Cache-Control")?.let { parseStaleIfError(it) }
            ?: return chain.proceed(request)

        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            return fromCache(chain, staleIfError) ?: throw e
        }

        if (response.code < 500) return response
        val errorResponse = response.newBuilder().body(response.peekBody(Long.MAX_VALUE)).build()
        response.close()
        return fromCache(chain, staleIfError) ?: errorResponse
    }

    private fun fromCache(chain: Interceptor.Chain, maxStaleSeconds: Int): Response? {
        val cacheRequest = chain.request().newBuilder()
            .cacheControl(
                CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(maxStaleSeconds, TimeUnit.SECONDS)
                    .build()
            )
            .build()
        val cached = try {
            chain.proceed(cacheRequest)
        } catch (e: IOException) {
            return null
        }
        if (cached.code == 504) { // OkHttp's answer when nothing usable is cached
            cached.close()
            return null
        }
        return cached
    }

    private fun parseStaleIfError(cacheControl: String): Int? =
        cacheControl.split(',')
            .map { it.trim() }
            .firstOrNull { it.startsWith("stale-if-error=", ignoreCase = true) }
            ?.substringAfter('=')
            ?.trim()
            ?.toLongOrNull()
            ?.coerceIn(0L, Int.MAX_VALUE.toLong())
            ?.toInt()
}
