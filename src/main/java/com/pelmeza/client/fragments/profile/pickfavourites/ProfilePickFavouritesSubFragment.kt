/*
 * Shows the onboarding step where the user picks favourite publications, and commits the picks
 * through the ProfileViewModel it shares with its parent fragment. FavouritesContextOpener loads
 * the publication list and holds the selections. On Done, the pick count is checked, then a
 * coroutine commits the selection and observes the shared onboardingFinished and submitError
 * LiveData to decide the next step. Failures thrown in that coroutine reach handleError through
 * ErrorHandler, which resets the loading state. Errors are shown through a per-fragment
 * ProfilePickFavouritesViewModel.
 */
package com.pelmeza.client.fragments.profile.pickfavourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.databinding.ProfilePickFavouritesBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.fragments.profile.SubFragmentNavigator
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ProfileViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.io.IOException

class ProfilePickFavouritesSubFragment : Fragment() {
  companion object {
    private fun buildContextKey(): String = "context/discover/onboarding_favourites"
  }

  /**
   * Scoped to the parent fragment, so this fragment and its parent read the same profile state and
   * submit results.
   */
  private val profileViewModel: ProfileViewModel by viewModels(
      ownerProducer = { requireParentFragment() },
  )
  private val subFragmentNavigator = SubFragmentNavigator()
  /**
   * Uses the parent's factory, so the ViewModelProvider(this) call in onCreate builds
   * ProfilePickFavouritesViewModel with the parent's factory.
   */
  override val defaultViewModelProviderFactory get() = requireParentFragment().defaultViewModelProviderFactory
  private val trackingData: TrackingData by lazy { TrackingData("PublicationSelectionInOnboarding") }
  /**
   * Built on first use; the callback shows the TOO_MANY warning when the opener reports that too
   * many publications were picked.
   */
  private val controller: FavouritesContextOpener by lazy {
    FavouritesContextOpener(this, trackingData) {
      viewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.TOO_MANY)
    }
  }
  /**
   * Assigned in onCreate, which runs before onCreateView, so the binding receives a non-null
   * instance.
   */
  private var viewModel: ProfilePickFavouritesViewModel? = null
  private val contentGate: ContentGateBaseFragment?
    get() = controller.currentFragment

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    val binding =
        DataBindingUtil.inflate<ProfilePickFavouritesBinding>(
            inflater,
            LayoutIds.profile_pick_favourites,
            container,
            false,
        )
    binding.setViewModel(viewModel)
    binding.lifecycleOwner = this

    // Back drops the current picks before hiding, so a later visit starts with no selections.
    binding.icon.setOnClickListener {
      controller.clearSelections()
      hideSubFragment(this)
      Track.trackProfileInteraction("PublicationSelectionInOnboarding", "Back")
    }
    binding.primaryButton.setClickListener {
      // At least three publications have to be picked
      if (controller.getSelectedPublications().size < 3) {
        viewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.TOO_FEW)
        return@setClickListener
      }

      // Disables both buttons while committing, so Done cannot start a second commit until an
      // error resets the state.
      setLoadingState(true, binding)
      Track.trackProfileInteraction("PublicationSelectionInOnboarding", "Done")

      CoroutineScope(
          Dispatchers.Main + ErrorHandler(binding),
      ).launch {
        val needsToFinishProfile =
            profileViewModel.commitMagazineSelection(controller.getSelectedPublications())
        // Old observers are removed before new ones are added, so a second Done tap after an error
        // does not leave two observers reacting to the same result.
        profileViewModel.onboardingFinished.removeObservers(viewLifecycleOwner)
        profileViewModel.submitError.removeObservers(viewLifecycleOwner)
        profileViewModel.onboardingFinished.observe(viewLifecycleOwner) { finished ->
          when (finished) {
            true -> {
              if (needsToFinishProfile) {
                addSubFragment(this@ProfilePickFavouritesSubFragment)
              } else {
                removeSubFragment(this@ProfilePickFavouritesSubFragment)
              }
            }
            // A false value keeps the loading state on, so the buttons stay disabled until
            // onboarding reports finished or an error.
            false -> setLoadingState(true, binding)
          }
        }
        // Only a true error shows the message and re-enables the buttons; false is ignored.
        profileViewModel.submitError.observe(viewLifecycleOwner) { error ->
          if (error) {
            viewModel?.showErrorMessage(
                ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.GENERAL_ERROR,
            )
            setLoadingState(false, binding)
          }
        }
      }
    }

    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    profileViewModel.initProfile(
        requireParentFragment().arguments?.getParcelable<Profile>("com.pelmeza.client.PROFILE_CHUNK"),
    )
    viewModel = ViewModelProvider(this)[ProfilePickFavouritesViewModel::class.java]

    val link =
        Link(
            "context",
            profileViewModel.buildProfileUrl(buildContextKey(), true),
            null,
            "PublicationSelectionInOnboarding",
            null,
        )

    // Tracks the context link only on first creation, not when the fragment is restored from saved
    // state.
    if (savedInstanceState == null) {
      Track.trackContextLink(link)
    }

    // If the controller already holds a content fragment, only the opener is reattached, so the
    // list is not loaded a second time.
    if (contentGate == null) {
      controller.openLink(link, false)
    } else {
      contentGate?.setContentOpener(controller)
    }
  }

  private fun setLoadingState(state: Boolean, binding: ProfilePickFavouritesBinding) {
    binding.primaryButton.setLoading(state)
    binding.primaryButton.setEnabled(!state)
    binding.icon.isEnabled = !state
  }

  fun addSubFragment(subFragment: Fragment) {
    subFragmentNavigator.add(subFragment)
  }

  fun removeSubFragment(subFragment: Fragment) {
    subFragmentNavigator.remove(subFragment)
  }

  fun hideSubFragment(subFragment: Fragment) {
    subFragmentNavigator.hide(subFragment)
  }

  /**
   * An IOException only ends the loading state, with no message and no report. An HttpException
   * and any other error both show GENERAL_ERROR; the HttpException goes to reportThrowable and the
   * rest go to reportError.
   */
  private fun handleError(binding: ProfilePickFavouritesBinding, error: Throwable) {
    setLoadingState(false, binding)
    if (error !is IOException) {
      if (error is HttpException) {
        viewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.GENERAL_ERROR)
        ErrorReporter.reportThrowable(MonitoringException(error))
        return
      }
      viewModel?.showErrorMessage(ProfilePickFavouritesViewModel.PickFavouritesErrorMessageType.GENERAL_ERROR)
      ErrorReporter.reportError(MonitoringException(error))
    }
  }

  /**
   * Registers under the CoroutineExceptionHandler key, so exceptions thrown in the Done coroutine
   * are passed to handleError with this binding.
   */
  private inner class ErrorHandler(private val binding: ProfilePickFavouritesBinding) :
      AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
      handleError(binding, exception)
    }
  }
}
