package com.pelmeza.client.profile.pincode

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import preferences.PreferenceStore

/**
 * The parental PIN dialog: checks the entered PIN against the account's PIN (kept by the profile list as
 * "pelmeza.profiles.pin") and closes the dialog with [CloseCause.CORRECT_PIN_CODE] once it matches.
 */
class PinCodeViewModel(application: Application) : AndroidViewModel(application), PinCodeViewModelApi {

    private val pinData = MutableLiveData("")
    private val errorData = MutableLiveData(false)
    private val successData = MutableLiveData(false)
    private val passwordVisibleData = MutableLiveData(false)
    private val closeCauseData = MutableLiveData<CloseCause?>()

    /** Set once the dialog is to close, with the reason. */
    val closeCause: LiveData<CloseCause?> = closeCauseData

    val showErrorState: LiveData<Boolean> get() = errorData
    val passwordVisibleState: LiveData<Boolean> = passwordVisibleData

    override fun getPinState(): LiveData<String> = pinData
    override fun getErrorState(): LiveData<Boolean> = errorData
    override fun getSuccessState(): LiveData<Boolean> = successData

    private fun storedPin(): String? =
        PreferenceStore(getApplication()).getString(PIN_KEY, null)

    fun onPinCodeValueChanged(value: String) {
        val digits = value.filter { it.isDigit() }.take(PIN_LENGTH)
        pinData.value = digits
        if (digits.length < PIN_LENGTH) {
            errorData.value = false
        } else {
            submitPin(digits)
        }
    }

    override fun submitPin(pin: String) {
        val stored = storedPin()
        if (!stored.isNullOrEmpty() && stored == pin) {
            errorData.value = false
            successData.value = true
            closeWith(CloseCause.CORRECT_PIN_CODE)
        } else {
            errorData.value = true
        }
    }

    fun onShowPasswordClicked() {
        passwordVisibleData.value = passwordVisibleData.value != true
    }

    fun onClose(closeCause: CloseCause) = closeWith(closeCause)

    override fun closeWith(closeCause: CloseCause) {
        closeCauseData.value = closeCause
    }

    override fun reset() {
        pinData.value = ""
        errorData.value = false
        successData.value = false
        closeCauseData.value = null
    }

    companion object {
        const val PIN_KEY = "pelmeza.profiles.pin"
        private const val PIN_LENGTH = 4
    }
}
