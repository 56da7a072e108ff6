/*
 * Maps numeric login and sign-up error codes to a message string resource and a UI domain that
 * says where the message appears: the password field, the email field or a general notification.
 * Each entry may carry a Facebook-specific message. When it has none, init copies in the regular
 * one, so facebookStringRes is always usable. fromCode turns a raw code back into an entry.
 */
package com.pelmeza.fz_api

import com.pelmeza.client.R

enum class LoginError(
    val code: Int,
    val stringRes: Int,
    val domain: Domain,
    facebookStringRes: Int = 0)
{
    ELoginErrorNone(0, R.string.empty, Domain.ErrorNotification),
    ELoginErrorFailed(1, R.string.str_login_failed_reason1, Domain.ErrorNotification),

    /**
     * This is the only entry given its own Facebook message. Every other entry ends up with
     * facebookStringRes equal to stringRes.
     */
    ELoginErrorFailedAuth(2, R.string.str_login_failed_reason2, Domain.PasswordField, R.string.str_login_failed_reason2_fb),
    ELoginErrorNotFound(3, R.string.str_login_failed_reason3, Domain.EmailField),
    ELoginErrorApiVersion(4, R.string.str_login_failed_reason4, Domain.ErrorNotification),
    ELoginErrorDeviceLimit(5, R.string.str_login_failed_reason5, Domain.ErrorNotification),
    ESignUpErrorEmailExists(6, R.string.str_login_failed_reason6, Domain.EmailField),
    ESignUpErrorPassWord(7, R.string.str_login_failed_reason7, Domain.PasswordField),
    ESignUpErrorFacbookExists(8, R.string.str_login_failed_reason8, Domain.ErrorNotification),
    ESignUpErrorEmailValidation(9, R.string.str_login_failed_reason9, Domain.EmailField),
    /**
     * Codes 10 and 11 reuse code 1's text, so only the code tells these failures apart.
     */
    ELoginErrorFailedAuthWeb(10, R.string.str_login_failed_reason1, Domain.ErrorNotification),
    ELoginErrorResetDeviceId(11, R.string.str_login_failed_reason1, Domain.ErrorNotification),
    ELoginErrorAccountLocked(12, R.string.str_login_failed_reason12, Domain.ErrorNotification);

    enum class Domain {
        PasswordField, EmailField, ErrorNotification
    }

    var facebookStringRes: Int = facebookStringRes
        private set

    init {
        // Without a dedicated Facebook message, fall back to the regular one
        if (facebookStringRes == 0) {
            this.facebookStringRes = stringRes
        }
    }
    companion object {
        fun fromCode(code: Int): LoginError {
            // First match by code wins. Code 0 gives ELoginErrorNone. Any unlisted code, such as
            // 99 or -1, gives ELoginErrorFailed, never null.
            return LoginError.values().find { it.code == code } ?: ELoginErrorFailed
        }
    }
}
