/*
 * Extensions that run a blocking GET for a URL after asserting a background thread, and that copy
 * a Uri without its query string.
 */
package com.pelmeza.client.utils

import android.net.Uri
import com.pelmeza.client.utils.ErrorReporter.assertBackgroundThread
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

fun OkHttpClient.execute(url: String): Response {
    assertBackgroundThread()

    return this.newCall(Request.Builder().url(url).build()).execute()
}

fun Uri.withoutQuery(): Uri = this.buildUpon().clearQuery().build()
