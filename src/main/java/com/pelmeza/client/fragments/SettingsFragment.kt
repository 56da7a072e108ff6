package com.pelmeza.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.databinding.SettingsBinding
import app.resources.ArrayResources
import app.resources.StringIds
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.PushSettings
import com.pelmeza.client.featureflags.InteractiveHeadlinesFlag
import com.pelmeza.client.settings.SettingsSwitch
import com.pelmeza.di.repositories.geometryData.InteractiveHeadlinesSettingsRepository
import kotlinx.coroutines.launch
import preferences.PreferenceStore

/**
 * The app's settings dialog: the general settings bound to [SettingsViewModel], plus the interactive
 * headlines toggle of the active profile, shown while its feature flag is on, and the development tools.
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
        bindMaxIssues(binding)
        bindStorage(binding)
        bindCellularData(binding)
        bindPushSettings(binding)
        bindInteractiveHeadline(binding)
        bindDevelopmentTools(binding)
        return binding.root
    }

    /** The maximum number of downloaded issues kept: its choices; the view model stores the chosen one. */
    private fun bindMaxIssues(binding: SettingsBinding) {
        binding.firstDropDown.setPelmezaDesignSystemDropDownHint(getString(StringIds.str_maximum_number_of_issues))
        binding.firstDropDown.setPelmezaDesignSystemDropDownAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, resources.getStringArray(ArrayResources.number_of_issues_entry_name))
        )
    }

    /** Where downloaded issues are stored: the storage volumes; choosing another one switches to it. */
    private fun bindStorage(binding: SettingsBinding) {
        val storage = pelmezaClient.readerSession
        binding.secondDropDown.setPelmezaDesignSystemDropDownHint(getString(StringIds.str_storage_option))
        binding.secondDropDown.setPelmezaDesignSystemDropDownAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, storage.volumes.map { it.path })
        )
        val selected = viewModel.getPendingLiveData()
        selected.value = storage.selectedIndex
        selected.observe(viewLifecycleOwner) { index -> if (index is Int) handleStorageChange(index) }
    }

    private fun handleStorageChange(index: Int) {
        lifecycleScope.launch(block = SettingsFragmentLaunchHandleStorageChangeClosure1x1(index))
    }

    /** Downloads over cellular data: the switch stores its preference, the client reads it from now on. */
    private fun bindCellularData(binding: SettingsBinding) {
        binding.cellularData.setListener(object : SettingsSwitch.ToggleListener {
            override fun onChanged(checked: Boolean) {
                pelmezaClient.setCellularData(checked)
            }
        })
    }

    /** The account's push notification settings, as the server keeps them; each switch saves them all. */
    private fun bindPushSettings(binding: SettingsBinding) {
        val switches = listOf(binding.notificationsTips, binding.notificationsNews, binding.notificationsRecommendations, binding.notificationsNewFavorites)
        viewModel.getPushSettingsLiveData().observe(viewLifecycleOwner) { value ->
            val push = value as? PushSettings ?: return@observe
            val checked = listOf(push.pushAppTips, push.pushNews, push.pushRecommendations, push.pushNewFavorites)
            switches.forEachIndexed { i, switch -> switch.setCheckedSilently(checked[i]) }
        }
        val listener = object : SettingsSwitch.ToggleListener {
            override fun onChanged(checked: Boolean) {
                viewModel.savePushSettings(
                    PushSettings(switches[0].isChecked(), switches[1].isChecked(), switches[2].isChecked(), switches[3].isChecked())
                )
            }
        }
        switches.forEach { it.setListener(listener) }
    }

    /** The development tools, shown only where the view model's installer check passes: the device id, and a button resetting it. */
    private fun bindDevelopmentTools(binding: SettingsBinding) {
        viewModel.getSignatureValidLiveData().observe(viewLifecycleOwner) { valid ->
            binding.developmentTools.visibility = if (valid == true) View.VISIBLE else View.GONE
        }
        viewModel.getFeatureFlagsLiveData().observe(viewLifecycleOwner) { deviceId -> binding.deviceIdTextView.text = deviceId as String? }
        binding.changeDeviceIdButton.setOnClickListener { pelmezaClient.resetDeviceId() }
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
