/*
 * Keeps the authentication token in a memory field, backed by the preference store under a single
 * key, and loads it once at construction. Reads check memory first and go back to the store while
 * the field is null. saveToken and clearToken change the field and the store together, so the two
 * stay in step.
 */
package com.pelmeza.di.repositories.authentication

import helpers.LoggerDelegate
import preferences.PreferenceStore

/**
 * Repository for managing authentication tokens.
 * Handles storage and retrieval of authentication tokens.
 */
class AuthenticationTokenRepository(
    private val sharedPreferencesRepository: PreferenceStore,
) {
    private val log by LoggerDelegate(null)
    private var token: String? = null

    init {
        log.log("Initializing AuthenticationTokenRepository")
        token = sharedPreferencesRepository.getString(KEY_AUTH_TOKEN)
        log.log("Initialized with token: ${token?.let { "***" }}")
    }

    fun clearToken() {
        log.log("Clearing token")
        token = null
        sharedPreferencesRepository.remove(KEY_AUTH_TOKEN)
    }

    fun getToken(): String? {
        if (token == null) {
            token = sharedPreferencesRepository.getString(KEY_AUTH_TOKEN)
        }
        return token
    }

    fun requireToken(): String {
        if (token == null) {
            token = sharedPreferencesRepository.getString(KEY_AUTH_TOKEN)
        }
        // Throws IllegalStateException when neither memory nor the store holds a token.
        return token ?: throw IllegalStateException("No token found")
    }

    fun hasToken(): Boolean = getToken() != null

    fun saveToken(token: String) {
        // Each token shows in the log only as "***" or "null", so the token value itself is not
        // written here.
        log.log("Saving new token: ***, replacing old token: ${this.token?.let { "***" }}")
        this.token = token
        sharedPreferencesRepository.putString(KEY_AUTH_TOKEN, token)
    }

    companion object {
        private const val KEY_AUTH_TOKEN = "authToken"
    }
}
