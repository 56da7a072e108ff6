/*
 * Gives the ViewModelStore of the fragment's host activity, so view models kept there are shared
 * with that activity; requireActivity throws if the fragment is detached.
 */
package com.pelmeza.client.signuplogin

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SignupLoginDialogFragmentSpecialInlinedActivityViewModelsDefaultClosure(val fragment: Fragment) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
