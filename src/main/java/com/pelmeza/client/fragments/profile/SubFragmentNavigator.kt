package com.pelmeza.client.fragments.profile

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesSubFragment
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickNewspapersSubFragment

/**
 * Moves the profile dialog (create/edit/onboarding) from one step to the next. Each step is a sub-fragment shown in
 * the dialog's container: profile form, main language, other languages, categories, favourite magazines,
 * newspapers, and "great choices" at the end. A step going forward is put on the dialog's back stack, so going back
 * returns to the step before it; going back from the first step closes the dialog.
 */
class SubFragmentNavigator {

    /** Shows the step after [current]'s (closes the dialog after the last one). */
    fun next(current: Fragment) {
        val following = nextStep(current)
        if (following == null) {
            finish(current)
            return
        }
        open(current, following)
    }

    /** Same as [next]. */
    fun show(current: Fragment) = next(current)

    /** Same as [next]. */
    fun push(current: Fragment) = next(current)

    /** Returns to the step before [current]; closes the dialog when [current] is the first step. */
    fun back(current: Fragment) {
        val fragmentManager = current.parentFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            finish(current)
        }
    }

    /** Same as [back]. */
    fun dismiss(current: Fragment) = back(current)

    /** Same as [back]. */
    fun pop(current: Fragment) = back(current)

    /** Same as [back]. */
    fun hide(current: Fragment) = back(current)

    /** The chosen publications are saved: shows the closing "great choices" step. */
    fun add(current: Fragment) {
        open(current, GreatChoicesFragment())
    }

    /**
     * Leaves a publication picker: from the magazines on to the newspapers, from the newspapers back to the
     * magazines.
     */
    fun remove(current: Fragment) {
        if (current is ProfilePickNewspapersSubFragment) {
            back(current)
        } else {
            next(current)
        }
    }

    /** Closes the profile dialog that holds [current]. */
    fun finish(current: Fragment) {
        (current.parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
    }

    private fun nextStep(current: Fragment): Fragment? =
        when (current) {
            is ProfileEditCreateSubFragment -> ProfileMainLanguageSubFragment()
            is ProfileMainLanguageSubFragment -> ProfileSecondaryLanguageSubFragment()
            is ProfileSecondaryLanguageSubFragment -> ProfileCategoriesSubFragment()
            is ProfileCategoriesSubFragment -> ProfilePickFavouritesSubFragment()
            is ProfilePickFavouritesSubFragment -> ProfilePickNewspapersSubFragment()
            is ProfilePickNewspapersSubFragment -> GreatChoicesFragment()
            else -> null
        }

    private fun open(current: Fragment, following: Fragment) {
        // Every step reads the profile being edited from the dialog's arguments.
        following.arguments = current.arguments
        current.parentFragmentManager.beginTransaction()
            .replace(current.id, following)
            .addToBackStack(null)
            .commit()
    }
}
