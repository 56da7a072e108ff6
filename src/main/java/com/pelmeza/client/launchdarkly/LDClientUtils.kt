/*
 * Builds LaunchDarkly contexts from an account id and country, then uses them to start the client
 * and to switch it between a signed-in user and a logged-out user. buildContext is the only place
 * contexts are made: createContext, handleLogin, identifyLoggedOut and initClient all go through
 * it, so an attribute added there reaches both init and every identify. A null or blank account id
 * gives one shared logged-out context. Otherwise, a missing country or creation time is passed to
 * ErrorReporter.
 */
package com.pelmeza.client.launchdarkly

import android.app.Application
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.ExceptionHandlers
import com.pelmeza.client.utils.ShowStopperMustNotHappenInvestigateNowError
import com.pelmeza.client.utils.TextUtils2
import java.util.Locale
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.withContext

fun createContext(accountId: String?, accountCountry: String?): LDContext =
    buildContext(accountId, accountCountry)

private fun buildContext(accountId: String?, accountCountry: String?): LDContext {
    // isNullOrBlank sends "", "  " and null alike to the logged-out branch, so every such user
    // shares the one key under the "logged_out" kind.
    val ldContext = if (accountId.isNullOrBlank()) {
        LDContext.builder(ContextKind.of("logged_out"), "logged_out_key")
    } else {
        LDContext.builder(accountId)
            .apply {
                // A blank country falls to the error branch just as null does. Uppercasing with
                // Locale.US turns "de" into "DE" whatever the device locale is.
                accountCountry?.takeIf(String::isNotBlank)?.let { country ->
                    set("account_country", country.uppercase(Locale.US))
                } ?: run {
                    ErrorReporter.reportError(ShowStopperMustNotHappenInvestigateNowError("Missing account country!"))
                }
                // The creation time comes from TextUtils2 using the account id alone. When it
                // returns null, no account_created_at attribute is set.
                TextUtils2.accountCreatedAt(accountId)?.let { createdAt ->
                    set("account_created_at", createdAt)
                } ?: run {
                    ErrorReporter.reportError(ShowStopperMustNotHappenInvestigateNowError("Missing account_created_at!"))
                }
            }
    }
    // Both branches get the version under a camelCase key and a snake_case key holding the same
    // value.
    return ldContext
        .apply { // customAttributes
            set("appVersion", "6.35.0")
            set("app_version", "6.35.0")
        }
        .build()
}

suspend fun LDClient.handleLogin(
    newAccountId: String?,
    accountCountry: String?
): Unit = withContext(
    CoroutineName("LDClient.handleLogin") + ExceptionHandlers.createExceptionHandler()
) {
    // identify returns a Future, and get waits at most 5000 ms for it. withContext names no
    // dispatcher, so this wait runs on the caller's thread.
    val future = identify(createContext(newAccountId, accountCountry))
    future.get(5000, TimeUnit.MILLISECONDS)
}

/**
 * Returns the Future without waiting, unlike handleLogin, so the caller decides whether to block.
 */
fun LDClient.identifyLoggedOut(): Future<*> =
    identify(buildContext(accountId = null, accountCountry = null))

fun initClient(
    application: Application,
    accountId: String?,
    accountCountry: String?
): LDClient {
    // AutoEnvAttributes.Enabled lets the SDK add environment attributes, and evaluation reasons
    // are turned off for flag results.
    val ldConfig = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
        .mobileKey("YOUR_LAUNCHDARKLY_MOBILE_KEY")
        .evaluationReasons(false)
        .build()

    // The context built here is the client's first identity, and handleLogin or identifyLoggedOut
    // replace it later. init waits up to 5 seconds.
    return LDClient.init(
        /* application = */ application,
        /* config = */ ldConfig,
        /* context = */ buildContext(accountId, accountCountry),
        /* startWaitSeconds = */ 5
    )
}
