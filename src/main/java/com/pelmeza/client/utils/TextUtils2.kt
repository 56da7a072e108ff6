package com.pelmeza.client.utils

import com.pelmeza.client.PelmezaClient

/**
 * Null-safe text helpers: blank texts from the back end are treated as missing.
 */
object TextUtils2 {

    /** The text, or null when it is null or empty. */
    @JvmStatic
    fun nullIfEmpty(text: String?): String? = if (text.isNullOrEmpty()) null else text

    /** The trimmed text, or null when nothing but whitespace is left. */
    @JvmStatic
    fun orNull(text: String?): String? = trimmedOrNull(text)

    /** A tracking id fit to report: trimmed, null when blank. */
    @JvmStatic
    fun sanitize(trackingId: String?): String? = trimmedOrNull(trackingId)

    /** A title to show: trimmed, null when blank (the caller shows its own fallback). */
    @JvmStatic
    fun formatTitle(title: String?): String? = trimmedOrNull(title)

    /** A description to show: trimmed, null when blank. */
    @JvmStatic
    fun formatDescription(description: String?): String? = trimmedOrNull(description)

    /** An account id to pass on, or null when there is none. */
    @JvmStatic
    fun toAccountIdOrNull(accountId: String?): String? = trimmedOrNull(accountId)

    /** The URL path with runs of slashes collapsed to one. */
    @JvmStatic
    fun normalizePath(path: String): String = path.replace(Regex("/{2,}"), "/")

    /** Preference key prefix (then the account id) of the day an account was created, kept at login. */
    const val ACCOUNT_CREATED_AT_KEY = "pelmeza.account.created_at."

    /** The day the account was created, as kept at login, or null when unknown. */
    @JvmStatic
    fun accountCreatedAt(accountId: String): String? =
        trimmedOrNull(PelmezaClient.getInstance().preferences.getString(ACCOUNT_CREATED_AT_KEY + accountId, null))

    private fun trimmedOrNull(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }
}
