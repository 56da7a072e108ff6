package com.pelmeza.di.api

import android.os.Looper
import com.pelmeza.client.PelmezaClient
import com.pelmeza.di.eventflow.EventBus
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import events.OfferLoggedOutEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/** The API layer of the app's graph against the back-end replacement: service urls, a 401, a network failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ApiLayerTest {
    private val client get() = PelmezaClient.getInstance()

    // PelmezaClient.create refuses a second instance; each test's application builds its own
    @After
    fun releaseClient() {
        PelmezaClient::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The good response: the server's urls point ApiV2 at the back-end (each test starts from it). */
    private fun fetchServiceUrls() {
        val code = AtomicInteger()
        client.apiV1.updateServiceUrls { code.set(it!!.code()) }
        assertTrue(AppHost.idleUntil { code.get() != 0 })
        assertEquals(200, code.get())
        assertEquals(AppHost.backend!!.url() + "v2/", client.apiV2.baseUrl)
        assertTrue(client.apiV2.isConfigured())
    }

    @Test
    fun aRefusedSessionOffersTheLogoutOnce() {
        fetchServiceUrls()
        val relay = EventBus.get()
        val offers = AtomicInteger()
        val listening = relay.scope.launch(start = CoroutineStart.UNDISPATCHED) {
            relay.events().collect { if (it is OfferLoggedOutEvent) offers.incrementAndGet() }
        }
        val api = client.apiV2.requireApi()
        assertEquals(401, api.setPin("session-the-server-ended", "1234").execute().code())
        assertTrue(AppHost.idleUntil { offers.get() == 1 })
        assertEquals(401, api.setPin("session-the-server-ended", "1234").execute().code())
        AppHost.idleUntil(300) { false }
        assertEquals(1, offers.get())
        listening.cancel()
    }

    @Test
    fun aNetworkFailureReachesTheCallerOnTheMainThread() {
        fetchServiceUrls()
        AppHost.backend!!.stop()
        var failure: Throwable? = null
        var onMainThread = false
        client.apiV2.requireApi().setPin("token", "1234").enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) = fail("answered ${response.code()}")
            override fun onFailure(call: Call<Void>, t: Throwable) {
                failure = t
                onMainThread = Looper.myLooper() == Looper.getMainLooper()
            }
        })
        assertTrue(AppHost.idleUntil { failure != null })
        assertTrue(failure.toString(), failure is IOException)
        assertTrue(onMainThread)
    }
}
