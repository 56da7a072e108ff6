package com.pelmeza.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.SettingsBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.featureflags.InteractiveHeadlinesFlag
import com.pelmeza.client.settings.SettingsSwitch
import com.pelmeza.di.repositories.geometryData.InteractiveHeadlinesSettingsRepository
import kotlinx.coroutines.launch
import preferences.PreferenceStore

/**
 * The app's settings dialog: the general settings bound to [SettingsViewModel], plus the interactive
 * headlines toggle of the active profile, shown while its feature flag is on.
 */
class SettingsFragment : HiltSettingsDialogFragment() {

    lateinit var pelmezaClient: PelmezaClient

    lateinit var featureFlags: InteractiveHeadlinesFlag

    lateinit var headlinesRepository: InteractiveHeadlinesSettingsRepository

    lateinit var settings: PreferenceStore

    private val viewModel: SettingsViewModel by viewModels()

    fun interactiveHeadlinesRepository(): InteractiveHeadlinesSettingsRepository = headlinesRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<SettingsBinding>(inflater, LayoutIds.settings_general_fragment, container, false)
        binding.lifecycleOwner = this
        binding.setFragment(viewModel)
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
        bindInteractiveHeadline(binding)
        return binding.root
    }

    private fun bindInteractiveHeadline(binding: SettingsBinding) {
        val profileId = pelmezaClient.activeProfileId
        val visibility = if (featureFlags.isEnabled() && profileId != null) View.VISIBLE else View.GONE
        binding.interactiveHeadlinesToggle.visibility = visibility
        binding.interactiveHeadlinesToggleHeader.visibility = visibility
        if (profileId == null) return
        lifecycleScope.launch {
            binding.interactiveHeadlinesToggle.setCheckedSilently(headlinesRepository.isEnabled(profileId))
        }
        binding.interactiveHeadlinesToggle.setListener(object : SettingsSwitch.ToggleListener {
            override fun onChanged(checked: Boolean) {
                lifecycleScope.launch(block = SettingsFragmentBindInteractiveHeadlineOnChangeClosure2x1(this@SettingsFragment, profileId, checked))
            }
        })
    }
}
