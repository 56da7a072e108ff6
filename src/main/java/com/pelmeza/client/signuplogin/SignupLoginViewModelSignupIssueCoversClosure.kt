/*
 * A function object that returns a new, empty MutableLiveData<Drawable> on each call.
 */
package com.pelmeza.client.signuplogin

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData

internal object SignupLoginViewModelSignupIssueCoversClosure : () -> MutableLiveData<Drawable> {

    override fun invoke() = MutableLiveData<Drawable>()
}
