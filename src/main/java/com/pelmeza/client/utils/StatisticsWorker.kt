package com.pelmeza.client.utils

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import helpers.LoggerDelegate
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the statistics events the [com.pelmeza.client.StatisticsManager] queued in the database to the
 * back-end's `events` endpoint, in batches, and removes each batch the back-end accepted.
 */
class StatisticsWorker(
    appContext: Context,
    params: WorkerParameters,
    private val dateFormat: SimpleDateFormat,
    private val pelmezaClient: PelmezaClient,
    private val databaseHelper: DatabaseHelper,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val apiV1: ApiV1,
) : CoroutineWorker(appContext, params) {

    private val logger by LoggerDelegate(null)

    override suspend fun doWork(): Result {
        // the events endpoint needs a session: without one the events stay queued for later
        val token = authenticationTokenRepository.getToken() ?: return Result.success()
        try {
            while (true) {
                val events = databaseHelper.getStatisticsEvents(true)
                if (events.isEmpty()) {
                    return Result.success()
                }
                val response = apiV1.api.postEvent(token, buildRequestBody(events.values))
                if (!response.success) {
                    logger.i("Back-end refused ${events.size} statistics events, retrying later")
                    return Result.retry()
                }
                databaseHelper.removeStatisticsEvents(events.keys)
                logger.i("Sent ${events.size} statistics events")
                if (events.size < BATCH_SIZE) {
                    return Result.success()
                }
            }
        } catch (exception: IOException) {
            logger.i("Sending statistics events failed: $exception")
            return Result.retry()
        } catch (exception: Exception) {
            MonitoringException("Sending statistics events failed", exception).report()
            return Result.retry()
        }
    }

    private fun buildRequestBody(events: Collection<String>): RequestBody {
        val eventArray = JSONArray()
        for (event in events) {
            eventArray.put(JSONObject(event))
        }
        val parentObject = JSONObject()
        parentObject.put("events", eventArray)
        parentObject.put("timeStamp", dateFormat.format(Date()))
        parentObject.put("deviceId", pelmezaClient.deviceIdValue)
        // the endpoint declares Content-Encoding: gzip
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(parentObject.toString().toByteArray(Charsets.UTF_8)) }
        return out.toByteArray().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    private companion object {
        /** [DatabaseHelper.getStatisticsEvents] with its limit set returns at most this many events. */
        const val BATCH_SIZE = 1000
    }
}
