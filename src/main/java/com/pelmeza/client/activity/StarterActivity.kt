package com.pelmeza.client.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.parseddata.UnauthorizedConfig
import com.pelmeza.client.utils.RemoteConfigManager
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.api.HttpClientProvider
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository

import javax.inject.Inject

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The launcher: fetches the remote config, the service URLs (`urls`) and the config (`cfg`), then opens the main
 * screen with what the app was opened with (which asks for the app versions once it listens to the app's events).
 */
class StarterActivity : ManagedComponentActivity() {
    @Inject
    lateinit var firebaseRemoteConfigSetup: RemoteConfigManager

    @Inject
    lateinit var authenticationTokenRepository: AuthenticationTokenRepository

    @Inject
    lateinit var httpClient: HttpClientProvider

    @Inject
    lateinit var apiV1: ApiV1

    @Inject
    lateinit var apiV2: ApiV2

    @Inject
    lateinit var apiCg: ContentGateApi

    @Inject
    lateinit var pelmezaClient: PelmezaClient

    @Inject
    lateinit var databaseHelper: DatabaseHelper

    private var injected = false

    override fun injectActivity() {
        if (!injected) {
            injected = true
            (generatedComponent() as StarterActivityInjector).injectStarterActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseRemoteConfigSetup.fetchRemoteConfig()
        apiV1.updateServiceUrls { fetchConfig() }
    }

    private fun fetchConfig() {
        apiV1.api.getConfig().enqueue(object : Callback<UnauthorizedConfig> {
            override fun onResponse(call: Call<UnauthorizedConfig>, response: Response<UnauthorizedConfig>) {
                response.body()?.let { pelmezaClient.setUnauthorizedConfig(it) }
                openMainScreen()
            }

            override fun onFailure(call: Call<UnauthorizedConfig>, t: Throwable) {
                openMainScreen()
            }
        })
    }

    private fun openMainScreen() {
        val link = intent.data ?: return startMainScreen(null)
        lifecycleScope.launch { startMainScreen(pelmezaClient.memoryCache.resolve(link, apiV2.api)) }
    }

    private fun startMainScreen(link: Uri?) {
        if (isFinishing) return
        // Hands the link (a short share link decoded) or notification the app was opened with on to the main screen
        val main = Intent(intent).setClass(this, MainPagerActivity::class.java).setData(link)
        main.flags = 0
        startActivity(main)
        finish()
    }
}
