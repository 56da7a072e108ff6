package tasks

import android.os.AsyncTask
import com.pelmeza.client.PelmezaClient
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends stored statistics events ([data]: event id to event JSON) to the back end in the background:
 * execute(url, sessionToken). [cleanUp] then learns whether the back end took them.
 *
 * @param name the device id the events are sent for
 */
@Suppress("DEPRECATION")
abstract class BaseTask<T : Map<*, *>>(data: T?, protected val name: String?) :
    AsyncTask<String, Void, Boolean>() {

    protected val data: T = requireNotNull(data) { "No events to send" }

    abstract fun cleanUp(result: Boolean)

    override fun doInBackground(vararg params: String): Boolean {
        val url = params[0]
        val token = params[1]
        return try {
            val events = JSONArray()
            for (event in data.values) {
                events.put(JSONObject(event.toString()))
            }
            val body = JSONObject()
                .put("events", events)
                .put("timeStamp", SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).format(Date()))
                .put("deviceId", name)
            val out = ByteArrayOutputStream()
            GZIPOutputStream(out).use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val request = Request.Builder()
                .url(url)
                .post(out.toByteArray().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                .header("Content-Language", "en-US")
                .header("Content-Encoding", "gzip")
                .header("Accept-Version", "7")
                .header("X-Auth-Token", token)
                .build()
            PelmezaClient.getInstance().apiProvider.clientWithoutAuth.newCall(request).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            false
        }
    }
}
