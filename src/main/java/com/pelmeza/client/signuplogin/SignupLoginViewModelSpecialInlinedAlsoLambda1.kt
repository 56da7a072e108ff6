/*
 * Sets the Boolean to true only when a sign-up country code exists and the stored state is valid;
 * a null state yields false.
 */
package com.pelmeza.client.signuplogin

import androidx.lifecycle.MutableLiveData

internal class SignupLoginViewModelSpecialInlinedAlsoLambda1(private val data: MutableLiveData<Boolean>, private val model: SignupLoginViewModel) : () -> Unit {

    fun updateLiveData() {
        data.value = model.getSignupCountryCodeLiveData().value != null && model.stateStore.value?.isValid ?: false
    }

    override fun invoke() {
        updateLiveData()
    }
}
