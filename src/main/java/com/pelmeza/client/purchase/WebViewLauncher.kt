/*
 * Opens the web view activity for the trial popup. It first requests a web login token, and the
 * callback then starts the activity. Success adds device query parameters to the returned URL and
 * sends the returned parameters as POST data. The fallback case adds the device parameters but
 * sends no POST data. The error case opens a fixed site with no device parameters.
 */
package com.pelmeza.client.purchase

import android.content.Context
import android.content.Intent
import android.os.Build
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.WebViewActivity

/**
 * Builds and launches the web view flow.
 */
object WebViewLauncher {

    private fun appendDeviceParams(baseUrl: String): String {
        val installerPackage = AppUtils.getInstallerPackage()
        val deviceParams = String.format(
            "&manufacturer=%s&installer_package=%s",
            Build.MANUFACTURER,
            installerPackage
        )
        return baseUrl + deviceParams
    }

    private fun startWebView(
        context: Context,
        fullUrl: String,
        postData: String?,
        showTrial: Boolean
    ) {
        try {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("com.pelmeza.client.WEBVIEW_URL", fullUrl)
            intent.putExtra("ClearCache", true) // Clear WebView cache
            // The POST, account and trial extras are added only when postData is non-empty, so
            // showTrial reaches the activity only on the success path with parameters.
            if (postData != null && postData.isNotEmpty()) {
                intent.putExtra("com.pelmeza.client.WEBVIEW_POST", postData)
                intent.putExtra("com.pelmeza.client.WEBVIEW_ACCOUNT", 1)
                intent.putExtra(
                    "com.pelmeza.client.WEBVIEW_SHOW_TRIAL_IF_AVAILABLE",
                    showTrial
                )
            }
            // Any exception while starting the activity is printed and swallowed, so the caller
            // receives no signal of failure.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showTrialPopup(context: Context, showTrial: Boolean) {
        // The web view opens later, from TrialPopupCallback, not within this call.
        PelmezaClient.instance().requestWebLoginToken(
            "trialpopup", true, null,
            TrialPopupCallback(context, showTrial)
        )
    }

    private class TrialPopupCallback(
        private val context: Context,
        private val showTrial: Boolean
    ) :
        PelmezaClient.WebLoginCallback {
        override fun onSuccess(url: String, parameters: String) {
            startWebView(context, appendDeviceParams(url), parameters, showTrial)
        }

        override fun onFallbackUrl(url: String) {
            startWebView(context, appendDeviceParams(url), null, showTrial)
        }

        override fun onError() {
            startWebView(context, "https://www.reader.example", null, showTrial)
        }
    }
}
