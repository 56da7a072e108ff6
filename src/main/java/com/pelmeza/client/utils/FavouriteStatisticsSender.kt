/*
 * Builds a JSON request body that reports a profile's favourites as statistics events. Each
 * favourite ID becomes one StatisticsEvent stamped with the current time. The events are
 * serialized, parsed back into JSON objects and wrapped with a batch timestamp and the client's
 * device ID. The result is then encoded as a UTF-8 JSON body.
 */
package com.pelmeza.client.utils

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.StatisticsEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object FavouriteStatisticsSender : CoroutineScope by MainScope(), ClientProvider {
    override val client: PelmezaClient
        get() = ClientAccess.getClient(this)

    /**
     * Produces second-precision timestamps with a numeric zone offset, using the US locale so the
     * output does not follow the device language.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    fun buildStatisticsRequest(
        profileId: String?,
        favourites: List<String>
    ): RequestBody? {
        val favoritesEvents = favourites.map { favouriteId ->
            StatisticsEvent().apply {
                createFavoriteEvent(
                    profileId,
                    favouriteId,
                    dateFormat.format(Date())
                )
            }
        }

        // An empty favourites list still yields a body, with an empty events array.
        val eventArray = JSONArray()
        for (event in favoritesEvents) {
            // asString must return JSON object text, otherwise the JSONObject constructor throws
            // JSONException.
            val json = JSONObject(event.asString())
            eventArray.put(json)
        }

        val parentObject = JSONObject()
        parentObject.put("events", eventArray)
        parentObject.put("timeStamp", dateFormat.format(Date()))
        parentObject.put("deviceId", PelmezaClient.getInstance().deviceIdValue)

        val requestBodyString = parentObject.toString()
        val requestBodyBytes = requestBodyString.toByteArray(Charsets.UTF_8)
        return if (requestBodyBytes.isNotEmpty()) {
            requestBodyBytes.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        } else {
            null
        }
    }
}
