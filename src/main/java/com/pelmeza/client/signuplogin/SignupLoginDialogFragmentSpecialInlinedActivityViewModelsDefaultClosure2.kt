/*
 * Gives a view model's creation extras from the given producer when one is set, and only otherwise
 * from the host activity's defaults; requireActivity throws if the fragment is detached.
 */
package com.pelmeza.client.signuplogin

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class SignupLoginDialogFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    val extrasProducer: (() -> CreationExtras)?,
    val fragment: Fragment,
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
