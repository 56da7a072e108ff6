/*
 * Hosts the profile dialog and swaps its body between an edit/create child and a categories child.
 * The current choice lives in the uiState LiveData. onCreate restores it from the saved bundle or
 * defaults to edit/create, and onCreateView starts observing it. Each new value replaces the child
 * in the container. showCategories is the only outside entry that changes the state, and
 * onSaveInstanceState writes it back so a recreated dialog reopens on the same child.
 */
package com.pelmeza.client.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelmeza.client.R
import app.databinding.ProfileDialogBinding
import com.pelmeza.client.fragments.profile.ProfileCategoriesSubFragment
import com.pelmeza.client.fragments.profile.ProfileDialogContentFragment
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragment
import com.pelmeza.client.utils.withTitleFromFragment

class ProfileDialogFragment : ProfileDialogContentFragment() {

    enum class UiState {
        ProfileEditCreate, ProfileCategories
    }

    /**
     * The value is set in onCreate, which is why swapContentFragment can unwrap it. The observer
     * set in onCreateView receives the current value once started, so the first child is placed
     * without an explicit call.
     */
    private val uiState = MutableLiveData<UiState>()

    fun showCategories() {
        uiState.value = UiState.ProfileCategories
    }

    private fun swapContentFragment() {
        val fragment =
            when (uiState.value!!) {
                UiState.ProfileEditCreate -> ProfileEditCreateSubFragment()
                UiState.ProfileCategories -> ProfileCategoriesSubFragment()
            }

        // The child shares this dialog's argument bundle, so keys it reads, such as the cancel
        // flag used by the edit/create child, come from whoever opened the dialog.
        fragment.arguments = arguments

        childFragmentManager.beginTransaction().apply {
            replace(R.id.frameLayout_fragmentContainer, fragment)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ProfileEditCreateDialog_Theme)
        // A missing bundle, or an entry that is not a UiState, falls back to edit/create.
        uiState.value =
            savedInstanceState?.getSerializable(PROFILE_DIALOG_FRAGMENT_UI_STATE_STRING) as? UiState
                ?: UiState.ProfileEditCreate
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).also { it.withTitleFromFragment(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View?
    {
        val binding: ProfileDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.profile_dialog, container, false)

        uiState.observe(
            this, object : Observer<UiState> {
                override fun onChanged(t: UiState) {
                    swapContentFragment()
                }
            }
        )

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(PROFILE_DIALOG_FRAGMENT_UI_STATE_STRING, uiState.value)
    }

    private companion object {
        const val PROFILE_DIALOG_FRAGMENT_UI_STATE_STRING = "ProfileDialogFragmentUiState"
    }
}
