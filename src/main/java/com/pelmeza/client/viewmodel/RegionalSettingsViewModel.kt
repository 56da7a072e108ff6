/*
 * Reads and writes the active profile's country and language filters for magazines and newspapers.
 * Each change is saved, and the view model then publishes how many of those filters narrow the
 * list. It also loads in-app products using the stored token and deletes an issue's geometry data
 * in the background. Failures while loading products go to a custom exception handler. That
 * handler turns them into notifications, error reports or both.
 */
package com.pelmeza.client.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.designsystem.modal.NotificationData
import app.resources.StringIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.ProfileRegionalSettings
import com.pelmeza.client.parseddata.GoogleIAPProduct
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import com.pelmeza.di.repositories.geometryData.GeometryDataRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class RegionalSettingsViewModel(
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val apiV1: ApiV1,
    private val geometryDataRepository: GeometryDataRepository
) : ViewModel() {
    private val productsData = MutableLiveData<List<GoogleIAPProduct>>()
    val productsLiveData: LiveData<List<GoogleIAPProduct>> = productsData
    private val notificationData = MutableLiveData<NotificationData>()
    val notification: LiveData<NotificationData> = notificationData
    /**
     * Runs on the main thread with a SupervisorJob, so one failed launch does not cancel the
     * others. It sends uncaught failures to ViewModelExceptionHandler, registered under the
     * standard CoroutineExceptionHandler key.
     */
    private val scope = CoroutineScope(SupervisorJob()
        .plus(Dispatchers.Main)
        .plus(ViewModelExceptionHandler(CoroutineExceptionHandler, this))
    )
    /**
     * Both counts start at 0. updateFilterCounts refreshes them on each getter call and after each
     * save.
     */
    private val magazineSettings = MutableLiveData(0)
    private val newspaperSettings = MutableLiveData(0)

    /**
     * Read fresh on every access, so changes to the active profile's settings are seen without
     * caching.
     */
    private val regionalSettings: ProfileRegionalSettings
        get() = PelmezaClient.getInstance().activeProfileSettings.regionalSettings

    /** Number of magazine filters (countries, languages) that narrow the list. */
    fun getMagazineSettings(): LiveData<Int> {
        updateFilterCounts()
        return magazineSettings
    }

    /** Number of newspaper filters (countries, languages) that narrow the list. */
    fun getNewspaperSettings(): LiveData<Int> {
        updateFilterCounts()
        return newspaperSettings
    }

    fun getMagazineCountries(): String? = filterString(regionalSettings.magazineCountries)

    fun getMagazineLanguages(): String? = filterString(regionalSettings.magazineLanguages)

    fun getNewspaperCountries(): String? = filterString(regionalSettings.newspaperCountries)

    fun getNewspaperLanguages(): String? = filterString(regionalSettings.newspaperLanguages)

    fun updateMagazineCountries(countries: HashSet<String>) = saveRegionalSettings { setMagazineCountries(countries) }

    fun updateMagazineLanguages(languages: HashSet<String>) = saveRegionalSettings { setMagazineLanguages(languages) }

    fun updateNewspaperCountries(countries: HashSet<String>) = saveRegionalSettings { setNewspaperCountries(countries) }

    fun updateNewspaperLanguages(languages: HashSet<String>) = saveRegionalSettings { setNewspaperLanguages(languages) }

    private fun saveRegionalSettings(change: ProfileRegionalSettings.() -> Unit) {
        // Changes the active profile's settings object in place. The save and the count refresh
        // that follow both depend on seeing this change.
        regionalSettings.change()
        PelmezaClient.getInstance().saveProfileSettings()
        updateFilterCounts()
    }

    private fun updateFilterCounts() {
        val settings = regionalSettings
        // Counts the sets that lack ALL. For example, countries {DE} with languages {ALL} gives 1,
        // and both {ALL} gives 0.
        magazineSettings.value = listOf(settings.magazineCountries, settings.magazineLanguages).count { !it.contains(ALL) }
        newspaperSettings.value = listOf(settings.newspaperCountries, settings.newspaperLanguages).count { !it.contains(ALL) }
    }

    // Comma separated selection, "" when all are selected, null when none is
    private fun filterString(selected: Set<String>): String? = when {
        // NONE takes priority over every other value, so {NONE, DE} yields null.
        selected.contains(NONE) -> null
        // An empty set or one containing ALL means no filter. Otherwise values are sorted, so {US,
        // DE} gives "DE,US".
        selected.isEmpty() || selected.contains(ALL) -> ""
        else -> selected.sorted().joinToString(",")
    }

    fun deleteIssueFromDb(issueId: String) {
        // Runs on the IO dispatcher in viewModelScope, so the custom handler of scope does not see
        // its failures.
        viewModelScope.launch(Dispatchers.IO) {
            geometryDataRepository.deleteByIssueId(issueId)
        }
    }

    fun getProducts() {
        // Without a token nothing is requested, and productsLiveData keeps its previous value.
        val token = authenticationTokenRepository.getToken() ?: return
        scope.launch {
            // Setting value directly is allowed here because scope runs on Dispatchers.Main.
            productsData.value = apiV1.api.getGoogleProducts(token).products
        }
    }

    private companion object {
        const val ALL = "ALL"
        const val NONE = "NONE"
    }

    /**
     * The key comes in as a parameter. The scope passes CoroutineExceptionHandler's companion key,
     * which makes this element the scope's exception handler.
     */
    class ViewModelExceptionHandler(key: CoroutineContext.Key<*>, private val model: RegionalSettingsViewModel) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Connectivity errors only show a no-internet notification and are not reported.
            if (exception is IOException) {
                model.notificationData.value = NotificationData(
                    StringIds.str_cant_download_new_content_without_internet_header,
                    StringIds.failedOperationConnectivityMessage,
                    PelmezaDesignSystemNotificationType.ERROR
                )
                return
            }
            // HTTP errors are reported but show no notification.
            if (exception is HttpException) {
                ErrorReporter.reportThrowable(MonitoringException(exception))
                return
            }
            // Any other failure is both reported and shown to the user as a general error.
            ErrorReporter.reportError(MonitoringException(exception))
            model.notificationData.value = NotificationData(
                StringIds.generalErrorHeader,
                StringIds.generalErrorText,
                PelmezaDesignSystemNotificationType.ERROR
            )
        }
    }
}
