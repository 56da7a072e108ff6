/*
 * Opens a signed-in web page in WebViewActivity. It hashes the account email, exchanges the auth
 * token for a temporary token, and posts both with the encoded target path to the environment's
 * login URL. Must run on the main thread, and it suspends while the token is fetched.
 */
package com.pelmeza.client.utils

import android.app.Activity
import android.content.Intent
import helpers.EmailHasher
import com.pelmeza.client.AppUtils
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.utils.ErrorReporter.assertMainThread
import java.util.Locale

object PelmezaSignedInWebViewHelper {

  suspend fun open(activity: Activity, relativeUrl: String) {
    assertMainThread()
    // The path must be non-empty and must not start with a slash, e.g. "account/settings" passes
    // and "/account" is rejected.
    require(!relativeUrl.let { it.isEmpty() || it.startsWith("/") }) { "Bad relative URL" }

    val email = EmailHasher.hash(getAccountEmail())
        ?: throw IllegalStateException("Missing account email address. Not logged in?")
    // A missing auth token, API or returned token all end in the exception below.
    val token: String? = clientHolder.client.authToken?.let {
      clientHolder.client.apiV2.api?.getTempToken(it)
    }?.token
    if (token == null || token.length == 0)
      throw IllegalStateException("Missing client token. Logged in?")

    val requestBody = "email=" + email + "&token=" + token + "&target=" + EmailHasher.encode(relativeUrl)
    val explain = Intent(activity, WebViewActivity::class.java)
    explain.putExtra("ClearCache", true)
    explain.putExtra("com.pelmeza.client.WEBVIEW_URL", getLoginUrl())
    explain.putExtra("com.pelmeza.client.WEBVIEW_POST", requestBody)
    explain.putExtra("com.pelmeza.client.WEBVIEW_ACCOUNT", 1)
    // The activity may have finished while the token call was suspended.
    if (!AppUtils.isActivityGone(activity)) {
      activity.startActivity(explain)
    }
  }

  private fun getAccountEmail(): String? = clientHolder.client.account?.email

  private fun getBaseUrl() = clientHolder.client.env.let {
    if (it.length > 0) String.format(Locale.US, getUrlTemplate(), it.lowercase(Locale.US)) else null
  }

  private fun getUrlTemplate(): String {
    return if (AppUtils.isTestAccount()) "https://%s.on.appmaker-dev.example" else "https://%s.appmaker.example"
  }

  private fun getLoginUrl():String {
    return "${getBaseUrl()}/accounts/app_login"
  }

  /**
   * Uses only the interface's defaults to reach the shared client.
   */
  private val clientHolder = object : ClientProvider {}
}
