/*
 * Stores each value passed to setValue as usual, then hands the same value to onChanged.
 */
package com.pelmeza.client.utils

import androidx.lifecycle.MutableLiveData

class CallbackLiveData(private val onChanged: (Any?) -> Unit) : MutableLiveData<Any?>() {

    override fun setValue(value: Any?) {
        super.setValue(value)
        onChanged(value)
    }
}
