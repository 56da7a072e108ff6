package com.pelmeza.client.utils

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dismisses the dialog fragment with the given tag, if this [FragmentManager] holds one.
 */
internal fun FragmentManager.dismissDialogByTag(fragmentTag: String) {
    // A fragment under this tag that is not a DialogFragment is left alone. Dismissing with state
    // loss does not throw after the state is saved.
    val fragment = findFragmentByTag(fragmentTag)

    (fragment as? DialogFragment)?.dismissAllowingStateLoss()
}

/**
 * Pops every entry off the back stack.
 */
@SuppressWarnings("StatementWithEmptyBody")
internal fun FragmentManager.popAllBackStack() {
    // popBackStackImmediate returns false once nothing is left to pop, which ends the loop.
    while (popBackStackImmediate()) {
        // throw away elements on backStack
    }
}

internal fun FragmentManager.showDialog(dialogFragment: DialogFragment, fragmentTag: String) {
    // Any dialog already shown under this tag is dismissed first, so a repeat call replaces it
    // rather than stacking a second one.
    dismissDialogByTag(fragmentTag)

    dialogFragment.show(this, fragmentTag)
}

/**
 * Sets the title of the dialog fragment to be associated with the full package name and class name
 * of the instance
 */
internal inline fun Dialog.withTitleFromFragment(dialogFragment: DialogFragment): Dialog {
    // A detached fragment has no context, so the package part reads "null".
    this.setTitle("${dialogFragment.context?.packageName}/${dialogFragment.javaClass.name}")
    return this
}
