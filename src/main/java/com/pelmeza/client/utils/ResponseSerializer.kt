package com.pelmeza.client.utils

import retrofit2.Response

/**
 * Turns a back-end response into text for error reports (see [com.pelmeza.client.reader.ReaderContentSnapshot]):
 * the JSON of a successful response's body, or the HTTP status of a failed one.
 */
object ResponseSerializer {
    @JvmStatic
    fun serialize(response: Response<*>): String? =
        if (response.isSuccessful) {
            GsonProvider.gson.toJson(response.body())
        } else {
            "HTTP ${response.code()} ${response.message()}"
        }
}
