package com.pelmeza.client.signuplogin

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.ContentApi
import api.MainApiService
import app.designsystem.modal.NotificationData
import com.google.gson.Gson
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.R
import com.pelmeza.client.StringUtils
import com.pelmeza.client.data.Account
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.parseddata.AuthTokenResponse
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.rds.DialogData
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.services.SettingsService
import com.pelmeza.client.utils.CallbackLiveData
import com.pelmeza.client.utils.EmailValidator
import com.pelmeza.client.utils.ExtraAction
import com.pelmeza.client.utils.SendGA
import com.pelmeza.db.PelmezaDatabase
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.api.HttpClientProvider
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.fz_api.LoginError
import events.DeferredNavigationEvent
import events.NavigationResetEvent
import events.ProfileSelectEvent
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import okhttp3.Request
import preferences.PreferenceStore
import com.pelmeza.client.data.GlobalTokens
import retrofit2.Response

/**
 * The sign-up/log-in screen: the intro with the issue covers, then the e-mail and password form (sign up with a
 * country, or log in), the forgot-password request and the country picker. A successful sign-up or login stores the
 * token and the account and resets the main screen to the signed-in tabs.
 */
class SignupLoginViewModel(
    private val context: Context,
    val client: PelmezaClient,
    private val httpClientProvider: HttpClientProvider,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val preferences: PreferenceStore,
    private val apiV1: ApiV1,
    private val apiV2: ApiV2,
    private val contentGateApi: ContentGateApi,
    private val databaseHelper: DatabaseHelper,
    private val eventRelay: EventRelay,
    private val settingsService: SettingsService,
    private val database: PelmezaDatabase,
    private val blacklistRepository: BlacklistRepository,
) : ViewModel() {

    enum class Step { INTRO, SIGNUP, LOGIN }

    /** A dialog the fragment opens for the view model. */
    enum class Screen { FORGOT_PASSWORD, ACCOUNT_LOCKED, COUNTRY_PICKER }

    /** What the intro and the form show; read by the data bindings. */
    data class State(
        val step: Step,
        val isLoading: Boolean,
        val emailValid: Boolean,
        val passwordValid: Boolean,
    ) {
        val isValid: Boolean
            get() = emailValid && passwordValid

        // The intro (signup_intro_grid)
        val titleTextRes: Int get() = R.string.str_signup_intro_header
        val footerTextRes: Int get() = R.string.str_already_a_member
        val buttonTextRes: Int get() = R.string.str_signup_intro_cta
        val buttonStyle: Int get() = 0
        val isButtonEnabled: Boolean get() = !isLoading
        val isSubtitleReserved: Boolean get() = step == Step.INTRO

        // The form (signup_login)
        val isLogoVisible: Boolean get() = step == Step.INTRO
        val titleTextResId: Int
            get() = if (step == Step.LOGIN) R.string.str_login_pelmeza else R.string.str_create_free_account
        val isSubtitleVisible: Boolean get() = step == Step.SIGNUP
        val isEmailInputVisible: Boolean get() = step != Step.INTRO
        val isEmailCheckIconShown: Boolean get() = step == Step.SIGNUP && emailValid
        val isPasswordInputVisible: Boolean get() = step != Step.INTRO
        val isSeparatorVisible: Boolean get() = step != Step.INTRO
        val isLinkButtonVisible: Boolean get() = step == Step.LOGIN
        val primaryButtonTextResId: Int
            get() = if (step == Step.LOGIN) R.string.str_login else R.string.str_signup
        val primaryButtonImageResId: Int get() = 0
        val isPrimaryButtonEnabled: Boolean get() = !isLoading && step != Step.INTRO
        val secondaryTextResId: Int
            get() = if (step == Step.LOGIN) R.string.str_not_a_member else R.string.str_already_a_member
        val secondaryLinkTextResId: Int
            get() = if (step == Step.LOGIN) R.string.str_sign_up else R.string.str_login
        val errorTextResId: Int get() = R.string.empty
    }

    private val stateData = MutableLiveData(State(Step.INTRO, isLoading = false, emailValid = false, passwordValid = false))

    /** The state of the screen (a field: the data bindings read it directly). */
    @JvmField
    val state: LiveData<State> = stateData

    /** Same as [state]. */
    val stateStore: LiveData<State>
        get() = stateData

    private val emailTextData = CallbackLiveData { onEmailChanged(it as? String) }
    private val passwordTextData = CallbackLiveData { onPasswordChanged(it as? String) }
    private val emailData = MutableLiveData<String>()
    private val emailErrorData = MutableLiveData(0)
    private val passwordErrorData = MutableLiveData(0)
    private val notificationLiveData = MutableLiveData<NotificationData?>()

    /** An error the fragment shows as a dialog (no connection, country not available, ...). */
    val dialogLiveData = MutableLiveData<DialogData?>()

    private val screenData = MutableLiveData<Screen?>()
    val screen: LiveData<Screen?> = screenData

    private val passwordResetData = MutableLiveData<Boolean?>()
    private val lockedEmailData = MutableLiveData<String>()

    private val countriesData = MutableLiveData<List<String>>()
    val countries: LiveData<List<String>> = countriesData

    private val selectedCountryData = MutableLiveData<String>()
    val selectedCountry: LiveData<String> = selectedCountryData
    val selectedCountryCode: LiveData<String> = selectedCountryData
    private val countryNameData = selectedCountryData.map { StringUtils.getCountryName(it) }
    private val showCountryButtonData = stateData.map { it.step == Step.SIGNUP }

    /** Whether the sign-up form can be sent: a country is chosen and the fields are valid. */
    val signupAllowed: LiveData<Boolean> = MediatorLiveData<Boolean>().also { data ->
        val update = SignupLoginViewModelSpecialInlinedAlsoLambda1(data, this)
        data.addSource(stateData, StateObserver(update))
        data.addSource(selectedCountryData, StringObserver(update))
    }

    private val issueCovers = Array(ISSUE_COVER_COUNT) { SignupLoginViewModelSignupIssueCoversClosure() }
    private var coversLoaded = 0

    private val loginDone = MutableStateFlow(false)

    /** True once the user is signed in; the fragment then closes. */
    val loggedIn: StateFlow<Boolean> = loginDone

    /** Whether the finished login was a new sign-up (then the first profile is onboarded). */
    var signedUp = false
        private set

    /** The scope of the screen's requests: errors are shown by [CoroutineErrorHandler]. */
    val scope: CoroutineScope = viewModelScope + CoroutineErrorHandler(CoroutineExceptionHandler, this)

    init {
        scope.launch { loadSignupCountries() }
        scope.launch(block = SignupLoginViewModelLaunchDownloadAndShowIssueCoversClosure(this))
    }

    // ------------------------------------------------------------------ data for the bindings

    fun getNotificationData(): LiveData<NotificationData?> = notificationLiveData
    fun getEmailErrorResId(): LiveData<Int> = emailErrorData
    fun getPasswordErrorResId(): LiveData<Int> = passwordErrorData
    fun getEmailText(): CallbackLiveData = emailTextData
    fun getPasswordText(): CallbackLiveData = passwordTextData
    fun getShowCountryButton(): LiveData<Boolean> = showCountryButtonData
    fun getCountryName(): LiveData<String> = countryNameData
    fun getSignupCountryCodeLiveData(): LiveData<String> = selectedCountryData
    fun getIssueCover(index: Int): LiveData<Drawable> = issueCovers[index]

    fun email(): LiveData<String> = emailData
    fun passwordResetStatus(): LiveData<Boolean?> = passwordResetData
    fun lockedAccountEmail(): LiveData<String> = lockedEmailData

    fun getAuthServices(): ContentApi = apiV2.requireApi()
    fun getAuthApi(): MainApiService = apiV1.api

    // ------------------------------------------------------------------ user actions

    /** The intro's button: on to the sign-up form. */
    fun onButtonClicked() {
        SendGA.sendEvent("Create and Login", "Get started")
        setStep(Step.SIGNUP)
    }

    /** The logo goes back to the intro. */
    fun onLogoClicked(extraAction: ExtraAction) {
        if (extraAction == ExtraAction.AlsoSendGA) SendGA.sendEvent("Create and Login", "Logo")
        setStep(Step.INTRO)
    }

    /** Switches between the sign-up and the login form. */
    fun onLinkClicked() {
        val step = stateData.value?.step
        setStep(if (step == Step.LOGIN) Step.SIGNUP else Step.LOGIN)
    }

    fun onEmailFocusChanged(hasFocus: Boolean) {
        // The format is checked once the user leaves the field
        if (!hasFocus) {
            val email = currentEmail()
            emailErrorData.value = if (email.isEmpty() || EmailValidator.isValidEmail(email)) 0 else R.string.str_incorrect_email_format
        }
    }

    fun onNotificationClosed() {
        notificationLiveData.value = null
    }

    fun onCountryButtonClicked() {
        screenData.value = Screen.COUNTRY_PICKER
    }

    fun onForgotPasswordClicked() {
        val email = currentEmail()
        if (!EmailValidator.isValidEmail(email)) {
            emailErrorData.value = R.string.str_incorrect_email_format
            return
        }
        emailData.value = email
        passwordResetData.value = null
        screenData.value = Screen.FORGOT_PASSWORD
        viewModelScope.launch {
            passwordResetData.value = try {
                apiV1.api.resetPassword(email).success
            } catch (e: Exception) {
                false
            }
        }
    }

    fun onScreenShown() {
        screenData.value = null
    }

    /** Sends the form: signs up or logs in, after checking the fields as the form asks for them. */
    fun onPrimaryButtonClicked() {
        val step = stateData.value?.step ?: return
        if (stateData.value?.isLoading == true || step == Step.INTRO) return
        if (!validateForm()) return
        val email = currentEmail()
        val password = passwordTextData.value as? String ?: ""
        val country = selectedCountryData.value
        if (step == Step.SIGNUP && country == null) {
            screenData.value = Screen.COUNTRY_PICKER
            return
        }
        setLoading(true)
        scope.launch {
            try {
                if (step == Step.SIGNUP) signUp(email, password, country) else logIn(email, password)
            } finally {
                setLoading(false)
            }
        }
    }

    fun updateCountry(countryCode: String, extraAction: ExtraAction) {
        if (extraAction == ExtraAction.AlsoSendGA) SendGA.sendEvent("Create and Login", "Select country", countryCode)
        selectedCountryData.value = countryCode
        scope.launch(block = SignupLoginViewModelLaunchValidateSignupCountryClosure(this, countryCode))
    }

    fun selectCountry(countryCode: String, extraAction: ExtraAction) = updateCountry(countryCode, extraAction)

    fun showGeneralError() {
        notificationLiveData.value = NotificationData(
            titleRes = R.string.str_login_failed,
            descriptionRes = R.string.generalErrorText,
            notificationType = PelmezaDesignSystemNotificationType.ERROR,
        )
    }

    // ------------------------------------------------------------------ issue covers of the intro

    suspend fun loadIssueCover(content: Content): Drawable = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(content.imageurl).build()
        httpClientProvider.clientWithoutAuth.newCall(request).execute().use { response ->
            val bytes = response.body?.bytes() ?: throw java.io.IOException("no cover image")
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw java.io.IOException("bad cover image")
            BitmapDrawable(context.resources, bitmap)
        }
    }

    fun onCoverLoaded(drawable: Drawable) {
        if (coversLoaded < ISSUE_COVER_COUNT) {
            issueCovers[coversLoaded++].value = drawable
        }
    }

    // ------------------------------------------------------------------ internals

    private fun currentEmail() = (emailTextData.value as? String)?.trim() ?: ""

    private fun setStep(step: Step) {
        emailErrorData.value = 0
        passwordErrorData.value = 0
        notificationLiveData.value = null
        stateData.value = stateData.value?.copy(step = step)
    }

    private fun setLoading(loading: Boolean) {
        stateData.value = stateData.value?.copy(isLoading = loading)
    }

    private fun onEmailChanged(email: String?) {
        emailErrorData.value = 0
        stateData.value = stateData.value?.copy(emailValid = EmailValidator.isValidEmail(email?.trim()))
    }

    private fun onPasswordChanged(password: String?) {
        passwordErrorData.value = 0
        stateData.value = stateData.value?.copy(passwordValid = !password.isNullOrEmpty())
    }

    /** An empty or malformed e-mail and an empty password are refused before anything is sent. */
    private fun validateForm(): Boolean {
        val email = currentEmail()
        val password = passwordTextData.value as? String
        var valid = true
        if (!EmailValidator.isValidEmail(email)) {
            emailErrorData.value = R.string.str_incorrect_email_format
            valid = false
        }
        if (password.isNullOrEmpty()) {
            passwordErrorData.value = R.string.str_incorrect_password
            valid = false
        }
        return valid
    }

    private suspend fun loadSignupCountries() {
        val countries = apiV1.api.getSignupCountries(API_ACCEPT_VERSION).countries ?: emptyList()
        countriesData.value = countries
        if (selectedCountryData.value == null) {
            val origin = client.getUnauthorizedConfig()?.origin?.uppercase(Locale.US)
            val deviceCountry = Locale.getDefault().country.uppercase(Locale.US)
            val match = countries.firstOrNull { it.equals(origin, true) }
                ?: countries.firstOrNull { it.equals(deviceCountry, true) }
            if (match != null) selectedCountryData.value = match
        }
    }

    private suspend fun signUp(email: String, password: String, country: String?) {
        val emailCheck = apiV1.api.validateEmail(email)
        if (!emailCheck.valid) {
            showLoginError(LoginError.ESignUpErrorEmailValidation, email)
            return
        }
        val response = apiV1.api.signUp(
            email, password, country, PLATFORM, client.deviceIdValue, platformInfo(), buildName(), apiVersion(), null
        )
        handleAuthResponse(response, email, signup = true)
    }

    private suspend fun logIn(email: String, password: String) {
        val response = apiV1.api.login(
            email, password, PLATFORM, client.deviceIdValue, platformInfo(), buildName(), apiVersion(), null
        )
        handleAuthResponse(response, email, signup = false)
    }

    private suspend fun handleAuthResponse(response: Response<AuthTokenResponse>, email: String, signup: Boolean) {
        val body = if (response.isSuccessful) response.body() else parseError(response)
        val login = body?.loginResponse
        val token = login?.token
        if (!response.isSuccessful || login == null || token == null || login.error != 0) {
            if (login == null && response.code() >= 500) {
                showGeneralError()
            } else {
                showLoginError(LoginError.fromCode(login?.error ?: LoginError.ELoginErrorFailed.code), email)
            }
            return
        }
        storeLogin(body, email, token)
        SendGA.trackLogin(body, "Create and Login", if (signup) "Sign up" else "Login")
        signedUp = signup
        loadProfiles(token)
        eventRelay.emit(NavigationResetEvent().apply { isFullReset = true })
        if (signup) {
            // The account's first profile is onboarded right after the sign-up
            eventRelay.emit(ProfileSelectEvent(client.activeProfile))
        } else {
            // what the app was opened with while logged out (a link, a notification) opens now
            eventRelay.emit(DeferredNavigationEvent())
        }
        loginDone.value = true
    }

    /** Keeps the token and the account, as the rest of the app reads them. */
    private fun storeLogin(body: AuthTokenResponse, email: String, token: String) {
        authenticationTokenRepository.saveToken(token)
        body.loginResponse.env?.let { preferences.putString(GlobalTokens.ACCOUNT_ENV_KEY, it) }
        preferences.putString(GlobalTokens.USER_NAME_KEY, email)
        val account = Account()
        account.email = body.loginResponse.email ?: email
        account.accountType = body.loginResponse.accountType
        account.addSubscriptionsToNewlyCreatedInstanceAfterLogin(body.subscriptions ?: emptyList())
        client.setAccount(account)
    }

    private suspend fun loadProfiles(token: String) {
        try {
            val profiles = apiV1.api.getProfiles(token)
            client.setProfileList(profiles)
            client.refreshAll()
        } catch (e: java.io.IOException) {
            // The profiles are fetched again with the next refresh
        }
    }

    private fun parseError(response: Response<AuthTokenResponse>): AuthTokenResponse? = try {
        response.errorBody()?.string()?.let { Gson().fromJson(it, AuthTokenResponse::class.java) }
    } catch (e: Exception) {
        null
    }

    private fun showLoginError(error: LoginError, email: String) {
        SendGA.sendEvent("Create and Login", "Login error", error.name)
        if (error == LoginError.ELoginErrorAccountLocked) {
            lockedEmailData.value = email
            screenData.value = Screen.ACCOUNT_LOCKED
            return
        }
        when (error.domain) {
            LoginError.Domain.EmailField -> emailErrorData.value = error.stringRes
            LoginError.Domain.PasswordField -> passwordErrorData.value = error.stringRes
            LoginError.Domain.ErrorNotification -> notificationLiveData.value = NotificationData(
                titleRes = R.string.str_login_failed,
                descriptionRes = error.stringRes,
                notificationType = PelmezaDesignSystemNotificationType.ERROR,
            )
        }
    }

    private fun apiVersion(): Int = try {
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getInt("api_version", 1) ?: 1
    } catch (e: PackageManager.NameNotFoundException) {
        1
    }

    private fun buildName(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    private fun platformInfo() = "${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE}"

    companion object {
        const val ISSUE_COVER_COUNT = 18
        private const val PLATFORM = "Android"
        private const val API_ACCEPT_VERSION = 7
    }
}
