/*
 * Fetches magazine categories for the current locale language while the map LiveData has active
 * observers, and publishes them keyed by category key. Activation launches a fetch unless one is
 * still running, and deactivation cancels it and clears the handle. Lookups in the published map
 * record the keys whose category is absent or unnamed.
 */
package com.pelmeza.client.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.Category
import com.pelmeza.client.utils.ExceptionHandlers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.LogFactory

object CategoriesProvider {

    /**
     * MainScope runs on the main dispatcher, so the fetch assigns value on the main thread.
     */
    internal val scope: CoroutineScope by lazy {
        (MainScope() + CoroutineName(this::class.java.name)) +
                ExceptionHandlers.createExceptionHandler()
    }

    private var job: Job? = null

    val map: LiveData<Map<String, Category>> = object : MutableLiveData<Map<String, Category>>() {
        override fun onActive() {
            super.onActive()
            // A null job, as on first activation or after onInactive, counts as not fetching, so a
            // new fetch starts.
            val alreadyFetching = job?.let {
                !it.isCompleted && !it.isCancelled
            } ?: false
            LogFactory.tag("CategoriesProvider").log("onActive alreadyFetching: $alreadyFetching")
            if (!alreadyFetching) {
                job = scope.launch {
                    val locale = PelmezaClient.getInstance().locale.language
                    val api =
                        PelmezaClient.getInstance().apiV2.api ?: return@launch
                    api.getMagazineCategoriesForLocale(locale)
                        ?.categories
                        ?.associateBy { it.key }
                        ?.also {
                            value = MonitoringWrapper(locale, it)
                        }
                }
            }
        }

        override fun onInactive() {
            super.onInactive()
            LogFactory.tag("CategoriesProvider").log("onInactive")
            job?.cancel()
            job = null
        }
    }

    // Category keys that were looked up while missing or without a name.
    private val reportedMissingKeys = mutableSetOf<String>()

    private class MonitoringWrapper(
        private val locale: String,
        private val source: Map<String, Category>
    ) : Map<String, Category> by source {

        // Records once each key whose category is absent or has a null or empty name, then returns
        // the lookup result unchanged, null included.
        override fun get(key: String): Category? {
            val category = this.source[key]
            if (category == null || category.name.isNullOrEmpty()) {
                if (key !in reportedMissingKeys) {
                    reportedMissingKeys.add(key)
                }
            }
            return category
        }
    }
}
