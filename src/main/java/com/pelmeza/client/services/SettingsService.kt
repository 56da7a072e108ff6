/*
 * Refreshes app settings by fetching catalogue data over the network in parallel coroutines,
 * storing lists in the preference store and handing other results to the client. launch starts
 * updateSettings on the main dispatcher. updateSettings reads the token and origin once, starts
 * one async job per area through closure objects, awaits every job, then emits its events. Jobs
 * that need a token are not started when no token is stored. List results are persisted as string
 * sets through storeStringSetIfNew, which writes only when the set differs from the stored one.
 */
package com.pelmeza.client.services

import helpers.LoggerDelegate
import events.EventHelper
import events.ReadyStateEvent
import events.SubscriptionsEvent
import preferences.PreferenceStore
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.accountinfo.AccountInfoHelper
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/*
 * Updates app settings
 */
class SettingsService(
    private val client: PelmezaClient,
    internal val eventRelay: EventRelay,
    private val apiV1: ApiV1,
    internal val apiV2: ApiV2,
    private val sharedPreferencesRepository: PreferenceStore,
    internal val authenticationTokenRepository: AuthenticationTokenRepository,
) {
    internal val logger by LoggerDelegate(null)
    /**
     * Built from the same relay, client, v1 api and token repository as this service; used only
     * for the subscription refresh.
     */
    private val accountInfoHelper = AccountInfoHelper(eventRelay, client, apiV1.api, authenticationTokenRepository)

    companion object

    /**
     * Language code of the client's locale, sent as the locale when requesting magazine
     * categories.
     */
    private fun currentLanguage(): String {
        return client.locale.language
    }

    /**
     * Errors are reported to monitoring and swallowed, so the caller never sees a failed
     * subscription fetch.
     */
    internal suspend fun updateSubscriptions(token: String, showTrialBackup: Boolean) {
        try {
            accountInfoHelper.fetchAndUpdateSubscriptions(accessToken = token, checkTrial = showTrialBackup)
        } catch (e: Exception) {
            MonitoringException(e).report()
        }
    }

    // Signed-in users use the client's environment, others the origin of the unauthorized config
    internal fun getOrigin(): String {
        if (client.account != null) {
            // Precondition: when an account is present, env must be set, or the !! throws.
            return client.env!!
        }
        // Empty string when there is no unauthorized config or it has no origin.
        return client.unauthorizedConfig?.origin ?: ""
    }

    // Returns the new set if it differs from the stored one, otherwise null
    internal fun storeStringSetIfNew(list: List<String>?, sharedPrefsKey: String): Set<String>? {
        // A null list gives a null newSet. That differs from the stored set, so null is passed to
        // setStringSet, but the method still returns null, the same value as for an unchanged set.
        val newSet = list?.toSet()
        val oldSet = sharedPreferencesRepository.getStringSet(sharedPrefsKey, hashSetOf())
        // Set equality ignores order and duplicates: a list ["de","en","en"] against a stored
        // {"en","de"} counts as unchanged, so nothing is written.
        val wasNew = newSet != oldSet
        val result = if (wasNew) {
            sharedPreferencesRepository.setStringSet(sharedPrefsKey, newSet)
            newSet
        } else {
            null
        }

        logger.log("storeStringSetIfNew sharedPrefsKey=$sharedPrefsKey newSetAsList=${list} wasNew=${result != null}")
        return result
    }

    /**
     * The result of storeStringSetIfNew is dropped, so callers cannot tell whether anything
     * changed.
     */
    internal fun storeStringSetWithAll(list: List<String>, sharedPrefsKey: String) {
        val listWithAll = list.toMutableList()
        // Puts "ALL" first, e.g. ["fr","it"] becomes ["ALL","fr","it"] before it is compared and
        // stored.
        listWithAll.add(0, "ALL")
        storeStringSetIfNew(listWithAll, sharedPrefsKey)
    }

    /**
     * Both requests are started before either is awaited, so they run concurrently inside this
     * scope. The Boolean says whether at least one stored set changed.
     */
    internal suspend fun updateAllCountriesAndLanguages(token: String, origin: String): Boolean = coroutineScope {
        val deferredAllCountries =
            async(block = SettingsServiceUpdateAllCountriesAndLanguagesCountriesClosure2x1(this@SettingsService, token, origin))
        val deferredAllLanguages =
            async(block = SettingsServiceUpdateAllCountriesAndLanguagesLanguagesClosure2x1(this@SettingsService, token, origin))

        // null here means unchanged, null input or a failed request; all three count as no change.
        val hasUpdatedAllCountries = try {
            val allCountries = deferredAllCountries.await()
            storeStringSetIfNew(list = allCountries?.countries, sharedPrefsKey = "available_countries")
        } catch (e: Exception) {
            MonitoringException(e).report()
            null
        }

        val hasUpdatedAllLanguages = try {
            val allLanguages = deferredAllLanguages.await()
            storeStringSetIfNew(list = allLanguages?.languages, sharedPrefsKey = "available_languages")
        }catch (e: Exception){
            MonitoringException(e).report()
            null
        }

        // Example: countries changed and languages failed gives true; both unchanged gives false.
        hasUpdatedAllCountries != null || hasUpdatedAllLanguages != null
    }

    internal suspend fun updateMagazineCategories() {
        try {
            val language = currentLanguage()
            // When apiV2.api is null, no request is made and null is passed to handleCategories2.
            val magazineCategories = apiV2.api?.getMagazineCategoriesForLocale(language)
            client.handleCategories2(magazineCategories, 1)
        } catch (e: Exception) {
            MonitoringException(e).report()
        }
    }

    /**
     * A null response or null list leaves the stored value untouched. Otherwise "ALL" is prepended
     * before storing.
     */
    internal suspend fun updateMagazineCountriesAndLanguages(origin: String) = coroutineScope {
        val deferredMagazineCountries =
            async(block = SettingsServiceUpdateMagazineCountriesAndLanguagesCountriesClosure2x1(this@SettingsService, origin))
        val deferredMagazineLanguages =
            async(block = SettingsServiceUpdateMagazineCountriesAndLanguagesLanguagesClosure2x1(this@SettingsService, origin))

        try {
            val magazineCountries = deferredMagazineCountries.await()
            magazineCountries?.countries?.let {
                storeStringSetWithAll(list = it, sharedPrefsKey = "magazine_countries")
            }
        }catch (e: Exception){
            MonitoringException(e).report()
        }

        try {
            val magazineLanguages = deferredMagazineLanguages.await()
            magazineLanguages?.languages?.let {
                storeStringSetWithAll(list = it, sharedPrefsKey = "magazine_languages")
            }
        }catch (e: Exception){
            MonitoringException(e).report()
        }
    }

    /**
     * Same flow as the magazine variant, but with the newspaper closures and preference keys.
     */
    internal suspend fun updateNewspaperCountriesAndLanguages(origin: String) = coroutineScope  {
        val deferredNewspaperCountries =
            async(block = SettingsServiceUpdateNewspaperCountriesAndLanguagesCountriesClosure2x1(this@SettingsService, origin))
        val deferredNewspaperLanguages =
            async(block = SettingsServiceUpdateNewspaperCountriesAndLanguagesLanguagesClosure2x1(this@SettingsService, origin))

        try {
            val newspaperCountries = deferredNewspaperCountries.await()
            newspaperCountries?.countries?.let {
                storeStringSetWithAll(list = it, sharedPrefsKey = "newspaper_countries")
            }
        } catch (e: Exception){
            MonitoringException(e).report()
        }

        try {
            val newspaperLanguages = deferredNewspaperLanguages.await()
            newspaperLanguages?.languages?.let {
                storeStringSetWithAll(list = it, sharedPrefsKey = "newspaper_languages")
            }
        } catch (e: Exception) {
            MonitoringException(e).report()
        }
    }

    /**
     * Expression body. Any failure in the request or in setProfileList is reported and not
     * rethrown.
     */
    internal suspend fun updateProfiles(token: String) = try {
        client.setProfileList(apiV1.api.getProfiles(authToken = token))
    } catch (e: Exception) {
        MonitoringException(e).report()
    }

    internal suspend fun updateSettings(showTrialBackup: Boolean) = coroutineScope {
        // The token is read once and shared by every job in this run.
        val token = authenticationTokenRepository.getToken()
        val origin = getOrigin()

        val categoriesDeferred = async(block = SettingsServiceUpdateSettingsCategoriesClosure2x1(this@SettingsService))
        // null without a token; the await below then falls back to false.
        val countriesAndLanguagesDeferred =
            if (token != null) async(block = SettingsServiceUpdateSettingsAllClosure2x1x1(this@SettingsService, token, origin)) else null
        val magazinesDeferred = async(block = SettingsServiceUpdateSettingsMagazinesClosure2x1(this@SettingsService, origin))
        val newspaperDeferred = async(block = SettingsServiceUpdateSettingsNewspapersClosure2x1(this@SettingsService, origin))
        val subscriptionDeferred = if (token != null) {
            async(block = SettingsServiceUpdateSettingsSubscriptionsClosure2x1x1(this@SettingsService, token, showTrialBackup))
        } else null
        val profilesDeferred =
            if (token != null) async(block = SettingsServiceUpdateSettingsProfilesClosure2x1x1(this@SettingsService, token)) else null

        // Awaits follow a fixed order, but all jobs were already started, so they run side by
        // side. Events are emitted only after every job has finished.
        categoriesDeferred.await()
        magazinesDeferred.await()
        newspaperDeferred.await()
        subscriptionDeferred?.await()
        profilesDeferred?.await()
        // false when no token is stored, so SubscriptionsEvent can only follow a run that had a
        // token and changed a stored set.
        val hasAnyCountriesOrLanguagesChanged = countriesAndLanguagesDeferred?.await() ?: false

        if (hasAnyCountriesOrLanguagesChanged) {
            eventRelay.emit(SubscriptionsEvent())
        }
        // Emitted on each run that reaches this point, whether or not anything changed.
        eventRelay.emit(EventHelper())
        // the app is ready: the screens load their content, the main screen opens what it was opened with
        eventRelay.emit(ReadyStateEvent())
    }

    /**
     * Each call makes a new scope on the main dispatcher and returns without waiting. Two calls
     * run two refreshes side by side.
     */
    fun launch(showTrialBackup: Boolean) {
        logger.log("Launching ${null}")
        CoroutineScope(Dispatchers.Main).launch {
            try {
                logger.log("Running now")
                updateSettings(showTrialBackup)
                logger.log("Ok, done")
            } catch (exception: Exception) {
                // Catches anything escaping updateSettings so the launched coroutine ends with a
                // report instead of an uncaught exception.
                MonitoringException(exception).report()
            }
        }
    }
}
