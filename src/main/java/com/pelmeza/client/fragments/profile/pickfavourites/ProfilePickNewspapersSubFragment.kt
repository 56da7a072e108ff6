/*
 * Runs an onboarding step where the user picks favourite newspapers inside a content gate opened
 * through FavouritesContextOpener, then saves the picks into the profile. onCreate builds a
 * profile URL for the onboarding newspapers context and opens it. If a gate fragment already
 * exists, it reattaches the opener to that gate instead. The view follows the opener's selections
 * to restyle the done button. Done launches a save coroutine and follows ProfileViewModel's
 * finishedAfterSave and submitError LiveData to switch the loading state, move on or show an
 * error. ProfileViewModel is scoped to the parent fragment, so all sub fragments under that parent
 * share one instance.
 */
package com.pelmeza.client.fragments.profile.pickfavourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.contentgate.FilterControlsStore
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.fragments.profile.SubFragmentNavigator
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ProfileViewModel
import app.binding.applyStyle
import app.databinding.ProfilePickFavouritesBindingBase
import app.resources.StringIds
import retrofit2.HttpException
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Onboarding sub fragment where the user picks favourite newspapers.
 */
class ProfilePickNewspapersSubFragment : PageHost() {

    private val subFragmentNavigator = SubFragmentNavigator()
    /**
     * Scoped to the parent fragment so that sibling sub fragments read and write the same profile
     * state.
     */
    private val profileViewModel: ProfileViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Assigned in onCreate, so the null-safe calls on it do nothing before then.
     */
    private var pickFavouritesViewModel: ProfilePickFavouritesViewModel? = null

    private val trackingData by lazy { TrackingData("NewspaperSelectionInOnboarding") }

    private val contentGateHelper by lazy {
        // The lambda shows the TOO_MANY_NEWSPAPERS message whenever the opener invokes it.
        FavouritesContextOpener(this, trackingData) { showTooManyNewspapersError() }
    }
    /**
     * Read fresh on each access; null means the helper has no gate fragment yet.
     */
    private val contentGate: ContentGateBaseFragment?
        get() = contentGateHelper.currentFragment

    override fun addSubFragment(subFragment: Fragment) {
        subFragmentNavigator.add(subFragment)
    }

    override fun removeSubFragment(subFragment: Fragment) {
        subFragmentNavigator.remove(subFragment)
    }

    private fun handleLoadError(binding: ProfilePickFavouritesBindingBase, throwable: Throwable) {
        // Controls are re-enabled for every error type. An IOException adds no message and no
        // report, while HTTP errors and other errors both show the general message but go to
        // different reporter calls.
        setLoading(false, binding)
        when (throwable) {
            is IOException -> {
            }
            is HttpException -> {
                pickFavouritesViewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.GENERAL_ERROR)
                ErrorReporter.reportThrowable(MonitoringException(throwable))
            }
            else -> {
                pickFavouritesViewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.GENERAL_ERROR)
                ErrorReporter.reportError(MonitoringException(throwable))
            }
        }
    }

    /**
     * Passing true disables both buttons and shows the button's loading state; false reverses
     * this.
     */
    private fun setLoading(loading: Boolean, binding: ProfilePickFavouritesBindingBase) {
        binding.includedButton.setEnabled(!loading)
        binding.includedButton.setLoading(loading)
        binding.backButton.isEnabled = !loading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The profile comes from the parent's arguments and is null when that key is absent.
        profileViewModel.initProfile(requireParentFragment().arguments?.getParcelable<Profile>("com.pelmeza.client.PROFILE_CHUNK"))
        pickFavouritesViewModel = ViewModelProvider(this).get(ProfilePickFavouritesViewModel::class.java)
        val url = profileViewModel.buildProfileUrl(onboardingNewspapersUrl(), false)
        val newspaperLink = Link("context", url, null, "NewspaperSelectionInOnboarding", null)

        // The link is tracked only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            Track.trackContextLink(newspaperLink)
        }

        // This avoids reopening the link when a gate fragment is already present. The lazy helper
        // belongs to this fragment instance, so an existing gate is rebound to it.
        if (contentGate == null) {
            contentGateHelper.openLink(newspaperLink, false)
        } else {
            contentGate?.setContentOpener(contentGateHelper)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: ProfilePickFavouritesBindingBase =
            DataBindingUtil.inflate(inflater, LayoutIds.profile_pick_newspapers, container, false)
        binding.setViewModel(pickFavouritesViewModel)
        binding.lifecycleOwner = this

        // The button style depends on whether setup is still needed and whether any newspaper is
        // selected.
        contentGateHelper.getSelectionsLiveData().observe(viewLifecycleOwner) { result ->
            applyStyle(
                binding.includedButton,
                profileViewModel.needsSetup(),
                result.isEmpty(),
                requireActivity(),
                StringIds.done
            )
        }

        // Going back resets the onboarding flag, disables filter controls, drops the picks and
        // leaves this step.
        binding.backButton.setOnClickListener {
            profileViewModel.clearOnboardingFinished()
            FilterControlsStore.disabled = true
            contentGateHelper.clearSelections()
            removeSubFragment(this)
            Track.trackProfileInteraction("NewspaperSelectionInOnboarding", "Back")
        }

        binding.includedButton.setClickListener(View.OnClickListener {
            FilterControlsStore.disabled = true
            binding.backButton.isEnabled = false

            Track.trackProfileInteraction("NewspaperSelectionInOnboarding", "Done")

            // Exceptions thrown by the save reach handleLoadError, which also ends the loading
            // state.
            val errorHandler = CoroutineExceptionHandler { _, throwable ->
                handleLoadError(binding, throwable)
            }
            CoroutineScope(Dispatchers.Main + errorHandler).launch {
                profileViewModel.saveWithAddedPublications(contentGateHelper.getSelectedPublications())
            }

            // A true value moves on through addSubFragment; a false value puts the controls into
            // the loading state.
            val finishedAfterSaveObserver = Observer<Boolean> { isFinishedAfterSave ->
                if (isFinishedAfterSave) {
                    addSubFragment(this)
                } else {
                    setLoading(true, binding)
                }
            }
            // Old observers are removed first so that repeated taps on done do not stack several
            // observers on the same LiveData.
            profileViewModel.finishedAfterSave?.removeObservers(viewLifecycleOwner)
            profileViewModel.finishedAfterSave?.observe(viewLifecycleOwner, finishedAfterSaveObserver)

            // Only a true value acts here: it shows the general error and re-enables the controls.
            val submitErrorObserver = Observer<Boolean> { isSubmitError ->
                if (isSubmitError) {
                    pickFavouritesViewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.GENERAL_ERROR)
                    setLoading(false, binding)
                }
            }
            profileViewModel.submitError?.removeObservers(viewLifecycleOwner)
            profileViewModel.submitError?.observe(viewLifecycleOwner, submitErrorObserver)
        })
        return binding.root
    }

    /**
     * Called from the opener's callback set up in contentGateHelper.
     */
    private fun showTooManyNewspapersError() {
        pickFavouritesViewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.TOO_MANY_NEWSPAPERS)
    }

    companion object {
        /**
         * A relative context path that buildProfileUrl turns into the profile URL opened in
         * onCreate.
         */
        fun onboardingNewspapersUrl(): String = "context/discover/onboarding_newspapers"
    }
}
