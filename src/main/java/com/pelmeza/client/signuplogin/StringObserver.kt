/*
 * An observer that reruns the same validity update whenever an observed String changes; the value
 * itself is unused.
 */
package com.pelmeza.client.signuplogin

import androidx.lifecycle.Observer

internal class StringObserver(private val action: SignupLoginViewModelSpecialInlinedAlsoLambda1) : Observer<String> {
    override fun onChanged(value: String) {
        action.updateLiveData()
    }
}
