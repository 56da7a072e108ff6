/*
 * Shows an onboarding screen that reports a screen view and inflates the great choices layout. A
 * click on the content section sends an analytics event, hands this fragment to the navigator's
 * finish, and then emits OnboardingNextEvent through the injected eventRelay.
 */
package com.pelmeza.client.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.utils.SendGA
import com.pelmeza.di.eventflow.EventRelay
import app.databinding.ItemBinding
import events.OnboardingNextEvent
import javax.inject.Inject

class GreatChoicesFragment : HiltProfileEditSubFragment() {
    companion object {
        /**
         * The steps run in a fixed order: the analytics event, then navigator.finish with this
         * same fragment, then the relay event. The injected eventRelay must already be set when
         * the click arrives.
         */
        private fun onStartReadingClick(
            fragment: GreatChoicesFragment,
            view: View,
        ) {
            SendGA.sendEvent("GreatChoicesInOnboarding", "StartReading")
            fragment.openSubFragment(fragment)
            fragment.eventRelay.emit(OnboardingNextEvent())
        }
    }

    @Inject
    lateinit var eventRelay: EventRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh creation, so the screen view is counted once and is not
        // counted again when the fragment is re-created from saved state.
        if (savedInstanceState == null) {
            SendGA.sendScreenView("GreatChoicesInOnboarding")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false, so the container only supplies layout params and the returned
        // root is attached by the fragment manager.
        val binding: ItemBinding =
            DataBindingUtil.inflate(
                inflater,
                LayoutIds.profile_great_choices,
                container,
                false,
            )

        binding.contentSection.setClickListener {
            GreatChoicesFragment.onStartReadingClick(
                this,
                it,
            )
        }

        return binding.root
    }

    private val navigator = SubFragmentNavigator()

    fun openSubFragment(subFragment: Fragment) {
        navigator.finish(subFragment)
    }
}
