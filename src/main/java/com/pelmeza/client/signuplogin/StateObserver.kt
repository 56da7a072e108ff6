/*
 * An observer that reruns the shared validity update whenever the State changes and ignores the
 * new value.
 */
package com.pelmeza.client.signuplogin

import androidx.lifecycle.Observer

internal class StateObserver(private val action: SignupLoginViewModelSpecialInlinedAlsoLambda1) : Observer<SignupLoginViewModel.State> {
    override fun onChanged(value: SignupLoginViewModel.State) {
        action.updateLiveData()
    }
}
