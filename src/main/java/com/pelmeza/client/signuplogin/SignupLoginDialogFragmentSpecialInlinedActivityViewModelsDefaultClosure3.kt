/*
 * Gives the host activity's default view model factory, looked up on each call; requireActivity
 * throws when the fragment has no activity.
 */
package com.pelmeza.client.signuplogin

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SignupLoginDialogFragmentSpecialInlinedActivityViewModelsDefaultClosure3(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
