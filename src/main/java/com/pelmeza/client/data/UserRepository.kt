/*
 * Keeps the user's push settings in one MutableLiveData and syncs them with the server through the
 * client's API. getPushSettings seeds a default PushSettings and, on its first call only, starts a
 * background task that enqueues a GET; a successful response replaces the value. putPushSettings
 * starts a task that enqueues an update and publishes the new settings only after a successful
 * response. On a transport failure it shows a toast and sets the current value again. Both tasks
 * return without a request when there is no auth token.
 */
package com.pelmeza.client.data

import android.annotation.SuppressLint
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import annotations.BackgroundWork
import com.pelmeza.client.PelmezaClient
import okhttp3.ResponseBody
import app.resources.StringIds
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@SuppressLint("LogNotTimber")
class UserRepository {

    /**
     * The single LiveData instance returned to every caller and handed to both tasks, so every
     * update reaches the same observers.
     */
    private var pushSetting = MutableLiveData<PushSettings?>()
    /**
     * Set once the first fetch has been started, per repository instance.
     */
    private var pushSettingsInitialized = false

    /**
     * doInBackground only enqueues the call. Retrofit runs it asynchronously, so the method always
     * returns null and the result arrives through the callback.
     */
    class GetPushSettingsTask(private val pushSettings: MutableLiveData<PushSettings?>) :
        AsyncTask<Void, Void, PushSettings?>() {
        @BackgroundWork
        override fun doInBackground(vararg voids: Void?): PushSettings? {
            // With no token no request is made, and the value stays at whatever getPushSettings
            // seeded.
            val authToken = PelmezaClient.getInstance().getAuthToken() ?: return null

            PelmezaClient.getInstance().apiV1.api.getPushSettings(
                authToken
            )
                .enqueue(object : Callback<PushSettings?> {
                    override fun onResponse(call: Call<PushSettings?>, response: Response<PushSettings?>) {
                        // An unsuccessful response or a failure leaves the value unchanged. A
                        // successful response whose body is null sets the value to null.
                        if (response.isSuccessful) {
                            pushSettings.value = (response.body())
                        }
                    }

                    override fun onFailure(call: Call<PushSettings?>, t: Throwable) {
                    }
                })
            return null
        }
    }

    /**
     * Carries both the shared LiveData and the settings to send, so the callback can publish
     * exactly what was saved.
     */
    class PutPushSettingsTask(
        private val pushSettings: MutableLiveData<PushSettings?>,
        private val pushSettingsNew: PushSettings
    ) :
        AsyncTask<Void, Void, PushSettings?>() {
        @BackgroundWork
        override fun doInBackground(vararg voids: Void?): PushSettings? {
            val authToken = PelmezaClient.getInstance().getAuthToken() ?: return null

            PelmezaClient.getInstance().apiV1.api.updatePushSettings(authToken, pushSettingsNew)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            // The LiveData changes only after the server reports success, never
                            // before the request completes.
                            pushSettings.value = (pushSettingsNew)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        PelmezaClient.showToast(
                            PelmezaClient.getInstance().getAppContext().getResources()
                                .getString(StringIds.failedOperationConnectivityMessage)
                        )
                        // Setting the same value again makes LiveData dispatch it to observers
                        // once more, or a default PushSettings when nothing was held.
                        if (pushSettings.value != null) {
                            pushSettings.value = (pushSettings.value)
                        } else {
                            pushSettings.value = (PushSettings())
                        }
                    }
                })
            return null
        }
    }

    /**
     * Fetch push settings over network when loading for the first time
     */
    fun getPushSettings(): MutableLiveData<PushSettings?> {
        if (!pushSettingsInitialized) {
            // Seeded before the task starts, so observers first see a non-null default rather than
            // null.
            pushSetting.value = PushSettings()
            GetPushSettingsTask(pushSetting).execute()
            pushSettingsInitialized = true
        }
        return pushSetting
    }

    /**
     * Make call over network to save push settings to server
     * Rolling back to Previous version on Failure
     *
     * @param newPushSetting
     */
    fun putPushSettings(newPushSetting: PushSettings) {
        // Runs on every call, with no guard against overlapping updates; whichever successful
        // callback runs last sets the value.
        PutPushSettingsTask(pushSetting, newPushSetting).execute()
    }

    companion object {
        const val DEFAULT_SHOW_PROFILE_SELECTOR_AT_STARTUP_SETTING = false
        private const val TAG = "UserRepository"
    }
}
