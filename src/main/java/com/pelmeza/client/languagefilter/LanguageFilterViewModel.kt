/*
 * Backs a language filter screen by fetching the language list into a StateFlow of Loading,
 * Success or Error, while keeping a draft set of selected codes apart from the saved
 * SearchLanguageFilter value. Toggling edits the draft and then compares it with the saved set to
 * update canSave. onDismiss writes the draft back only when canSave is true. Analytics events are
 * sent for open, select, deselect, save and close.
 */
package com.pelmeza.client.languagefilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.resources.StringIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.search.SearchLanguageFilter
import com.pelmeza.client.parseddata.Languages
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.SendGA
import com.pelmeza.di.api.ApiV2
import collation.CollatorHelper
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.HttpException

class LanguageFilterViewModel(private val apiService: ApiV2) : ViewModel() {

    sealed class UiState {
        data object Loading : UiState()
        data class Success(val languages: Languages) : UiState()
        data class Error(val errorResId: Int) : UiState()
    }

    /**
     * Starts as Loading and is only ever moved to Success or Error, by fetchLanguages or the
     * scope's exception handler; nothing here sets it back to Loading.
     */
    private val mutableUiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = mutableUiState

    private val canSave = MutableLiveData(false)
    /**
     * Seeded with the saved filter's own set reference; null means no filter, and every reader
     * below treats it as empty.
     */
    private val selectedLanguages = MutableLiveData<Set<String>?>(SearchLanguageFilter.languageFilters.value)
    val selectedLanguagesView: LiveData<Set<String>?> = selectedLanguages
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    companion object

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later fetches still run.
     * Uncaught failures set Error: I/O errors get the connectivity message and are not reported,
     * while HTTP and other errors get the general message and go to ErrorReporter.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() +
            Dispatchers.Main +
            CoroutineExceptionHandler { _, throwable ->
                when (throwable) {
                    is IOException -> {
                        mutableUiState.value = UiState.Error(StringIds.failedOperationConnectivityMessage)
                    }
                    is HttpException -> {
                        mutableUiState.value = UiState.Error(StringIds.generalErrorText)
                        ErrorReporter.reportThrowable(MonitoringException(throwable))
                    }
                    else -> {
                        mutableUiState.value = UiState.Error(StringIds.generalErrorText)
                        ErrorReporter.reportError(MonitoringException(throwable))
                    }
                }
            }
    )

    /**
     * Sorts both sets with the collator and compares the lists, with null counting as empty. For
     * example, saved null and an emptied draft compare equal, so canSave is false.
     */
    private fun updateCanSave() {
        val filters =
            (SearchLanguageFilter.languageFilters.value?.sortedWith { lhs: String, rhs: String ->
                CollatorHelper.compare(lhs, rhs)
            } ?: emptyList())
        val selected =
            (selectedLanguages.value?.sortedWith { lhs: String, rhs: String ->
                CollatorHelper.compare(lhs, rhs)
            } ?: emptyList())
        canSave.setValueIfChanged(filters != selected)
    }

    fun fetchLanguages() {
        val contentApi = apiService.api
        if (contentApi == null) {
            mutableUiState.value = UiState.Error(StringIds.generalErrorText)
            return
        }
        scope.launch {
            val authToken = PelmezaClient.getInstance().requireAuthToken()
            val countryCode = resolveCountryCode()
            val languages = contentApi.getAllLanguages(authToken, countryCode)
            // A null response leaves the state unchanged, so a first fetch that returns null stays
            // Loading.
            languages?.let {
                mutableUiState.value = UiState.Success(it)
            }
        }
    }

    private fun resolveCountryCode(): String {
        val pelmezaClient = PelmezaClient.getInstance()
        return if (pelmezaClient.getAccount() == null) {
            // Without an account, the country comes from the unauthorized config's origin
            val unauthorizedConfig = pelmezaClient.getUnauthorizedConfig()
            if (unauthorizedConfig != null) unauthorizedConfig.origin else ""
        } else {
            pelmezaClient.getCountryCode()
        }
    }

    private fun isSelected(languageCode: String): Boolean {
        return selectedLanguages.value?.contains(languageCode) ?: false
    }

    fun onDismiss() {
        // canSave reflects the last toggle, so an untouched draft is logged as a close and nothing
        // is saved.
        if (canSave.value!!) {
            SearchLanguageFilter.setLanguageFilters(selectedLanguages.value)
            SendGA.sendFilterEvent("Language", "Save")
        } else {
            SendGA.sendFilterEvent("Language", "Close")
        }
    }

    fun toggleLanguage(languageCode: String) {
        val isCurrentlySelected = isSelected(languageCode)
        // Builds a new set instead of mutating the current one, because the draft may be the saved
        // filter's own set after seeding or cancelChanges.
        val updatedSet = HashSet(selectedLanguages.value ?: emptySet())
        if (!isCurrentlySelected) {
            updatedSet.add(languageCode)
            SendGA.sendFilterEvent("Language", String.format("Select: %s", languageCode))
        } else {
            updatedSet.remove(languageCode)
            SendGA.sendFilterEvent("Language", String.format("Deselect: %s", languageCode))
        }
        selectedLanguages.value = updatedSet
        // Must come after the assignment above, since updateCanSave reads selectedLanguages.value.
        updateCanSave()
    }

    fun cancelChanges() {
        selectedLanguages.value = SearchLanguageFilter.languageFilters.value
        SendGA.sendFilterEvent("Language", "Close")
    }

    fun setLoading(value: Boolean) {
        mutableLoading.value = value
    }

    fun open() {
        // The loading LiveData is separate from uiState, and nothing in this class sets it back to
        // false.
        fetchLanguages()
        setLoading(true)
        SendGA.sendFilterEvent("Language", "Open")
    }

    /**
     * Each call wraps uiState in a new LiveData, where Loading maps to true and Success or Error
     * to false.
     */
    fun loadingState(): LiveData<Boolean> = uiState.map { it is UiState.Loading }.asLiveData()

    fun actionState(): LiveData<Boolean> = canSave

    fun saveSelection() = onDismiss()

    /**
     * Emits null for Loading and Error, and the languages only for Success.
     */
    fun getLanguages(): LiveData<Languages?> = uiState.map { (it as? UiState.Success)?.languages }.asLiveData()

    fun getMessageId(): LiveData<Int?> = uiState.map { (it as? UiState.Error)?.errorResId }.asLiveData()

    /**
     * The checked LiveData is a snapshot taken at creation. The listener ignores its second
     * argument and toggles by code, so the draft flips whatever checked state the cell reports.
     */
    fun createCellViewModel(languageCode: String) = LanguageFilterCellViewModel(
        languageCode = languageCode,
        language = SearchLanguageFilter.getLanguageDisplayName(languageCode),
        checked = MutableLiveData(isSelected(languageCode)),
        onLanguageFilterSelectionListener = LanguageFilterSelectionListener { code, _ -> toggleLanguage(code) },
    )
}
