/*
 * Builds the profile edit/create form shown inside the profile dialog and wires its buttons,
 * drop-downs and inputs to a ProfileViewModel shared through the parent fragment. Navigation goes
 * through SubFragmentNavigator. Cancel, delete and saving a profile that needs no setup call
 * finish, while saving a profile that still needs setup calls next. Deletion is confirmed through
 * a yes/no AlertDialogBuilder whose small listener classes delete, finish and dismiss. Every
 * change in form validity restyles the whole binding.
 */
package com.pelmeza.client.fragments.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.AlertDialogBuilder
import com.pelmeza.client.ArrayValueAdapter
import com.pelmeza.client.R
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.Utils
import com.pelmeza.client.ViewIds
import app.databinding.ProfileEditCreateBinding
import com.pelmeza.client.eventbus.WhoIsReadingEvent
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.rds.PelmezaDesignSystemStyler
import com.pelmeza.client.utils.PrivacyPolicyHelper
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.di.eventflow.EventRelay
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class ProfileEditCreateSubFragment : HiltProfileEditCreateSubFragment() {
    @Inject
    lateinit var eventRelay: EventRelay

    @Inject
    lateinit var pelmezaClient: PelmezaClient

    private val fragmentNavigator = SubFragmentNavigator()

    private class BindingRefreshObserver(private val binding: ProfileEditCreateBinding) : Observer<Boolean>
    {
        override fun onChanged(value: Boolean)
        {
            // Restyles on every emission, true or false; the value itself is not consulted.
            PelmezaDesignSystemStyler.update(binding)
        }
    }

    private class DismissDialogListener(private val builder: AlertDialogBuilder) : View.OnClickListener
    {
        override fun onClick(v: View?)
        {
            if (builder.isShowing)
            {
                builder.dismiss()
            }
        }
    }

    /**
     * Identical to removeFragment: both hand the fragment to finish, and only replaceFragment uses
     * next.
     */
    fun showFragment(subFragment: Fragment)
    {
        fragmentNavigator.finish(subFragment)
    }

    fun removeFragment(subFragment: Fragment)
    {
        fragmentNavigator.finish(subFragment)
    }

    fun replaceFragment(subFragment: Fragment)
    {
        fragmentNavigator.next(subFragment)
    }

    private class DeleteConfirmListener(
        private val builder: AlertDialogBuilder,
        private val fragment: ProfileEditCreateSubFragment,
        private val model: ProfileViewModel
    ) : View.OnClickListener
    {
        override fun onClick(v: View?)
        {
            // Deletes first, then leaves this step, then closes the dialog; the dismiss is guarded
            // by isShowing, as in DismissDialogListener.
            model.deleteProfile()
            fragment.removeFragment(fragment)

            if (builder.isShowing)
            {
                builder.dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View
    {

        // Inflated through a clone of the inflater wrapped in the dialog theme, so the form's
        // views take that style even when the hosting context has another theme.
        val binding =
            ProfileEditCreateBinding.inflate(
                inflater.cloneInContext(
                    ContextThemeWrapper(
                        inflater.context, R.style.ProfileEditCreateDialog_Theme
                    )
                ), container, false
            )

        // Scoped to the parent fragment, so this form and the other profile children see the same
        // ViewModel. The profile comes from the parent's arguments and may be null when the key is
        // absent.
        val model = ViewModelProvider(requireParentFragment())[ProfileViewModel::class.java]
        model.initProfile(requireParentFragment().arguments?.getParcelable<Profile>("com.pelmeza.client.PROFILE_CHUNK"))

        binding.setViewModel(model)

        binding.root.findViewById<View>(ViewIds.profileEditCreateCancel)!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Ends this step first. The who-is-reading event is posted on the default
                    // EventBus only when the opener set showWhoIsReadingOnCancel in the arguments.
                    showFragment(this@ProfileEditCreateSubFragment)
                    arguments?.let {
                        if (it.getBoolean("showWhoIsReadingOnCancel")) {
                            EventBus.getDefault().post(WhoIsReadingEvent())
                        }
                    }
                }
            }
        )

        binding.root.findViewById<View>(ViewIds.profileEditCreateDelete)!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDeleteProfileDialog(model)
                }
            }
        )

        // Both drop-downs list the model's strings in the order they are returned.
        binding.genderDropDown.setPelmezaDesignSystemDropDownAdapter(
            createDropDownAdapter(inflater.context, model.getGenderLabels())
        )

        binding.countryDropDown.setPelmezaDesignSystemDropDownAdapter(
            createDropDownAdapter(
                inflater.context,
                model.getBirthyearStrings()
            )
        )

        PrivacyPolicyHelper.setup(binding.root.findViewById<TextView>(ViewIds.profileEditCreatePrivacyPolicy)!!)

        binding.avatarInclude.setClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.avatarInclude.setLoading(true)

                    // The draft is saved with a flag telling whether the client currently holds an
                    // account. needsSetup is checked only after the save call, and it picks next
                    // versus finish.
                    model.saveProfileDraft(pelmezaClient.account != null)

                    if (model.needsSetup()) {
                        replaceFragment(this@ProfileEditCreateSubFragment)
                    } else {
                        showFragment(this@ProfileEditCreateSubFragment)
                    }
                }
            }
        )

        binding.genderDropDown.setPelmezaDesignSystemDropDownOnTimeToHideKeyboard {
            hideKeyboard(it)
        }

        binding.countryDropDown.setPelmezaDesignSystemDropDownOnTimeToHideKeyboard {
            hideKeyboard(it)
        }

        // Each text input hides the soft keyboard as soon as it gains focus; losing focus does
        // nothing.
        binding.phoneInput.setOnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                hideKeyboard(view)
            }
        }
        binding.nameInput.setOnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                hideKeyboard(view)
            }
        }
        binding.emailInput.setOnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                hideKeyboard(view)
            }
        }

        // With the fragment as owner, each change of formValid restyles the binding.
        model.formValid.observe(this, BindingRefreshObserver(binding))

        // Lets LiveData expressions in the layout update while this fragment's lifecycle is
        // active.
        binding.setLifecycleOwner(this)

        return binding.root
    }

    private fun hideKeyboard(view: View): Boolean
    {
        // The 2 is passed through to Utils unchanged. The result is always false, which the focus
        // listeners ignore.
        Utils.hideKeyboard(activity, view, 2)
        return false
    }

    private fun createDropDownAdapter(
        context: Context,
        list: List<String>
    ): ArrayValueAdapter<String, Unit> {
        val adapter: ArrayValueAdapter<String, Unit> =
            ArrayValueAdapter(
                ContextThemeWrapper(
                    context, R.style.PelmezaDesignSystem_DropDown_ItemStyle
                ), android.R.layout.simple_spinner_item, android.R.id.text1
            )
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_wrap_height)
        // Items are added one by one in list order; an empty list gives an adapter with no items.
        list.forEach { adapter.add(it) }

        return adapter
    }

    private fun showDeleteProfileDialog(model: ProfileViewModel) {
        // A null current profile, or one without an id, leaves the delete button without effect.
        if (model.currentProfile()?.id == null) {
            return
        }

        AlertDialogBuilder(context).let {
            it.inflateLayout()
            it.setMessageText(R.string.deleteProfileInfo)
            it.setTitleText(R.string.deleteProfileHeader)
            // Yes deletes via DeleteConfirmListener and No only dismisses; both listeners hold the
            // builder so they can close it.
            it.setPositiveButton(R.string.str_yes, DeleteConfirmListener(it, this, model))
            it.setNegativeButton(R.string.str_no, DismissDialogListener(it))
            it.show()
        }
    }
}
