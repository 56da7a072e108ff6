package com.pelmeza.client.fragments.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pelmeza.client.AlertDialogBuilder
import com.pelmeza.client.ArrayValueAdapter
import com.pelmeza.client.R
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.Utils
import app.databinding.ProfileEditCreateBinding
import com.pelmeza.client.eventbus.WhoIsReadingEvent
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
        override fun onChanged(t: Boolean?)
        {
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

        val binding =
            ProfileEditCreateBinding.inflate(
                inflater.cloneInContext(
                    ContextThemeWrapper(
                        inflater.context, R.style.ProfileEditCreateDialog_Theme
                    )
                ), container, false
            )

        val model = ProfileViewModel.Provider.get(requireParentFragment())

        binding.setModel(model)

        binding.profileEditCreateButtonCancel.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showFragment(this@ProfileEditCreateSubFragment)
                    arguments?.let {
                        if (it.getBoolean("showWhoIsReadingOnCancel")) {
                            EventBus.getDefault().post(WhoIsReadingEvent())
                        }
                    }
                }
            }
        )

        binding.profileEditCreateButtonDelete.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDeleteProfileDialog(model)
                }
            }
        )

        binding.profileEditCreateFirstDropDown.setPelmezaDesignSystemDropDownAdapter(
            createDropDownAdapter(inflater.context, model.firstDropDownItems())
        )

        binding.profileEditCreateSecondDropDown.setPelmezaDesignSystemDropDownAdapter(
            createDropDownAdapter(
                inflater.context,
                model.secondDropDownItems()
            )
        )

        PrivacyPolicyHelper.setup(binding.profileEditCreatePrivacyPolicy)

        binding.profileEditCreateButtonNext.setClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.profileEditCreateButtonNext.setSaving(true)

                    model.save()

                    if (model.isCreating()) {
                        replaceFragment(this@ProfileEditCreateSubFragment)
                    } else {
                        showFragment(this@ProfileEditCreateSubFragment)
                    }
                }
            }
        )

        binding.profileEditCreateFirstDropDown.setPelmezaDesignSystemDropDownOnTimeToHideKeyboard {
            hideKeyboard(it)
        }

        binding.profileEditCreateSecondDropDown.setPelmezaDesignSystemDropDownOnTimeToHideKeyboard {
            hideKeyboard(it)
        }

        binding.profileEditCreateFirstField.setOnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                hideKeyboard(view)
            }
        }
        binding.profileEditCreateSecondField.setOnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                hideKeyboard(view)
            }
        }
        binding.profileEditCreateThirdField.setOnFocusChangeListener { view: View, focused: Boolean ->
            if (focused) {
                hideKeyboard(view)
            }
        }

        model.fieldStateChanges().observe(this, BindingRefreshObserver(binding))

        binding.setLifecycleOwner(this)

        return binding.root
    }

    private fun hideKeyboard(view: View): Boolean
    {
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
        list.forEach { adapter.add(it) }

        return adapter
    }

    private fun showDeleteProfileDialog(model: ProfileViewModel) {
        if (model.currentProfile()?.id == null) {
            return
        }

        AlertDialogBuilder(context).let {
            it.prepare()
            it.setMessageText(R.string.deleteProfileInfo)
            it.setHeaderText(R.string.deleteProfileHeader)
            it.setPositiveButton(R.string.str_yes, DeleteConfirmListener(it, this, model))
            it.setNegativeButton(R.string.str_no, DismissDialogListener(it))
            it.show()
        }
    }
}
