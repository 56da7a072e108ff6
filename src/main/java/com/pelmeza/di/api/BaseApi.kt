/*
 * Gives subclasses protected access to a shared HTTP client provider and the authentication token
 * repository.
 */
package com.pelmeza.di.api

import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository

abstract class BaseApi(
    private val httpClient: HttpClientProvider,
    private val authenticationTokenRepository: AuthenticationTokenRepository
) {

    protected fun getHttpClient(): HttpClientProvider {
        return httpClient
    }

    /**
     * May return null, unlike getSessionToken, which goes through requireToken.
     */
    protected fun getAuthToken(): String? {
        return authenticationTokenRepository.getToken()
    }

    protected fun getSessionToken(): String {
        return authenticationTokenRepository.requireToken()
    }
}
