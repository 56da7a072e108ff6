/*
 * Builds an AutoTransition that gives a fixed duration to each transition added through
 * addTransition and skips notification roots and the primary button icon's children.
 * beginTransition starts a delayed transition on a binding's root with the default duration.
 */
package app.designsystem.modal

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.pelmeza.client.ViewIds

class DurationAutoTransition(private val durationMillis: Long = 200) : AutoTransition() {

    init {
        // Exclude the transition from happening on notification items
        excludeTarget(ViewIds.pelmeza_design_system_notification_root, true)
        // Exclude the children of the primary button icon
        excludeChildren(ViewIds.rdsInternalPrimaryButtonIcon, true)
    }

    override fun addTransition(transition: Transition): TransitionSet {
        // Each transition passed in gets its duration set before it joins the set.
        return super.addTransition(transition.setDuration(durationMillis))

    }

    companion object {
        fun beginTransition(binding: ViewDataBinding)
        {
            // The binding's root must be a ViewGroup, or the cast throws.
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, DurationAutoTransition())
        }
    }
}
