/*
 * Runs the onboarding step where categories are picked, sharing a ProfileViewModel with the parent
 * fragment and seeding it from the parent's arguments. Each categoriesData emission rebuilds a
 * MultiCategoryAdapter, marking the categories already stored in viewModel.categories as selected.
 * Next stores the adapter's selection and moves forward only when at least three are picked. Back
 * clears the stored list and moves back. Each toggle is tracked, and a one-shot layout listener
 * pins the root's height once it is first laid out.
 */
package com.pelmeza.client.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.pelmeza.client.MultiCategoryAdapter
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.parseddata.Category
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.profile.InterestsNotificationViewModel
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.viewmodel.ProfileViewModel
import app.databinding.ProfileCategoriesBinding
import app.resources.Dimens

class ProfileCategoriesSubFragment : HiltProfileCategoriesSubFragment() {
    companion object {
        /**
         * Clearing to an empty list before navigating back means that the next time categoriesData
         * is applied, nothing shows as preselected.
         */
        private fun handleBackClick(
            fragment: ProfileCategoriesSubFragment,
            view: View,
        ) {
            fragment.viewModel.categories = listOf()
            fragment.closeSubFragment(fragment)
            SendGA.sendEvent("Choose categories", "Back")
        }

        /**
         * The selection is stored even when it is rejected. With two picks, for example, the
         * notification shows and those two stay in the view model. Only three or more send the
         * Next event and navigate forward.
         */
        private fun handleNextClick(
            fragment: ProfileCategoriesSubFragment,
            adapter: MultiCategoryAdapter,
            notificationViewModel: InterestsNotificationViewModel,
            view: View,
        ) {
            fragment.viewModel.categories =
                adapter.selectedCategories
            if (adapter.selectedCategories.size < 3) {
                notificationViewModel.showInterestsNotification()
            } else {
                SendGA.sendEvent("Choose categories", "Next")
                fragment.openSubFragment(fragment)
            }
        }

        /**
         * A null list leaves the adapter as it is. Otherwise the adapter is cleared and every
         * category is re-added, selected only if viewModel.categories contains it. For example,
         * list [A, B, C] with stored [B] gives A off, B on, C off. A single notifyDataSetChanged
         * then redraws the list.
         */
        private fun applyCategorySelection(
            adapter: MultiCategoryAdapter,
            fragment: ProfileCategoriesSubFragment,
            list: List<Category>?,
        ) {
            if (list == null) {
                return
            }

            adapter.clear()

            list.forEach {
                if (fragment.viewModel.categories.contains(it)) {
                    adapter.add(it, true)
                } else {
                    adapter.add(it, false)
                }
            }

            adapter.notifyDataSetChanged()
        }

        /**
         * requireParentFragment throws if there is no parent fragment. Scoping to the parent makes
         * the view model shared with anything else that uses the parent as its owner.
         */
        private fun resolveParentFragment(fragment: ProfileCategoriesSubFragment): ViewModelStoreOwner {
            return fragment.requireParentFragment()
        }

        /**
         * A null name tracks nothing. Otherwise the label is "Select: name" or "Deselect: name",
         * the list index is sent as a string, and the value is 1.0f for selecting or -1.0f for
         * deselecting.
         */
        private fun trackCategorySelection(
            index: Int,
            name: String?,
            selected: Boolean,
        ) {
            if (name != null) {
                val formattedName = if (selected) "Select: %s" else "Deselect: %s"
                Track.trackProfileInteraction(
                    "Choose categories",
                    String.format(formattedName, name),
                    Pair(SendGA.GaCustomDimensions.IndexInList, index.toString()),
                    Pair(
                        15,
                        if (selected) {
                            1.0f
                        } else {
                            -1.0f
                        },
                    ),
                )
            }
        }
    }

    /**
     * The view model is lazy, so its first access must come after the fragment is attached to its
     * parent.
     */
    val viewModel: ProfileViewModel by viewModels(ownerProducer = {
        resolveParentFragment(
            this,
        )
    })

    private val navigator = SubFragmentNavigator()

    fun closeSubFragment(subFragment: Fragment) {
        navigator.back(subFragment)
    }

    fun openSubFragment(subFragment: Fragment) {
        navigator.next(subFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            SendGA.sendScreenView("SelectCategoriesInOnboarding")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding: ProfileCategoriesBinding =
            DataBindingUtil.inflate(
                inflater,
                LayoutIds.profile_categories,
                container,
                false,
            )

        // The profile is read from the parent's arguments under this key and may be null if the
        // argument is absent.
        viewModel.initProfile(
            requireParentFragment().arguments?.getParcelable<Profile>(
                "com.pelmeza.client.PROFILE_CHUNK",
            ),
        )

        // This view model is scoped to this fragment alone, so the notification state is not
        // shared with the parent.
        val notificationViewModel: InterestsNotificationViewModel =
            ViewModelProvider(this).get(InterestsNotificationViewModel::class.java)
        binding.setViewModel(notificationViewModel)
        // A lifecycle owner is needed for LiveData-backed expressions in the layout to update.
        binding.setLifecycleOwner(this)

        val adapter =
            MultiCategoryAdapter(
                inflater.getContext(),
                LayoutIds.spinner_empty_value,
            )
        adapter.setExtraBottomPadding(Dimens.profile_categories_extra_bottom_margin)
        adapter.setListener(
            { index, name, selected ->
                trackCategorySelection(
                    index,
                    name,
                    selected,
                )
            },
        )

        binding.backButton.setOnClickListener {
            handleBackClick(this, it)
        }
        binding.categoriesList.adapter = adapter

        binding.nextButton.setClickListener {
            handleNextClick(this, adapter, notificationViewModel, it)
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // re-created view does not pile up observers on the same adapter.
        viewModel.categoriesData.observe(viewLifecycleOwner) {
            applyCategorySelection(adapter, this, it)
        }

        SendGA.sendEvent("Choose categories", "View")

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            CategoriesLayoutHeightFixer(binding),
        )

        return binding.root
    }

    /*
         Once the root has been laid out with a height, that height is fixed on its layout params.
      */
    private class CategoriesLayoutHeightFixer(private val binding: ProfileCategoriesBinding) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Callback method that will be called when the global layout state or the visibility of views
         * within the view tree changes
         */
        override fun onGlobalLayout() {
            // The height is 0 until the first layout, so the listener keeps waiting until it sees
            // a positive height. It then fixes that pixel height with a full width and removes
            // itself so it runs only once. For example, a root first laid out at 1200 px keeps
            // 1200 px on later layouts.
            if (binding.root.height > 0) {
                val layoutParams = binding.root.layoutParams
                layoutParams.height = binding.root.height
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                binding.root.layoutParams = layoutParams
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
