package com.pelmeza.client.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.IntentCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem

import app.account.AccountMenuHelper
import app.account.AccountMenuNavigation
import app.account.ProfilesAdapter
import app.databinding.MainActivityBinding2
import app.databinding.ProfileBottomMenuBinding
import app.resources.StringIds
import app.resources.StyleIds
import app.sydevel.showSydeVelPopup

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelmeza.client.ColorRes
import com.pelmeza.client.DialogHelper
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.NotificationPermissionHelper
import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.AudioViewModel
import com.pelmeza.client.audio.initializeFullScreenAudioPlayer
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.audio.ui.initializeMiniAudioPlayer
import com.pelmeza.client.audio.nextaudiorepository.CurrentAudio
import com.pelmeza.client.audio.nextaudiorepository.NextAudioContext
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository
import com.pelmeza.client.audio.nextaudiorepository.NextPlaylistRepository
import com.pelmeza.client.audio.nextaudiorepository.SessionType
import com.pelmeza.client.data.BottomTabConfiguration
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.Page
import com.pelmeza.client.DefaultTrackingHolder
import com.pelmeza.client.fragments.ProfileDialogFragment
import com.pelmeza.client.languagefilter.LanguageFilterFragment
import com.pelmeza.client.parseddata.VersionsHolder
import com.pelmeza.client.profile.ProfileWhoDialog
import com.pelmeza.client.services.SettingsService
import com.pelmeza.client.uicompose.topappbar.TopAppBarLabels
import com.pelmeza.client.uicompose.topappbar.TopAppBarViewModel
import com.pelmeza.client.uicompose.topappbar.injectMainTopAppBar
import com.pelmeza.client.utils.BrazeOnboardingManager
import com.pelmeza.client.utils.showDialog
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.api.HttpClientProvider
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarState2

import events.GotoRequestEvent
import events.NavigationResetEvent
import events.ProfileSelectEvent
import events.ProfileUpdateEvent
import events.TabSelectEvent

import javax.inject.Inject

import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import preferences.PreferenceStore

import quabeto.showTrialModal

/**
 * The main screen: the bottom tabs (Home, Explore and, for accounts that aren't public, My Library) over the tab
 * fragments, the top app bar, the account menu and the audio player; it reacts to the app-wide profile, update and
 * navigation events.
 */
class MainPagerActivity : HiltMainPagerActivityBase() {
    @Inject
    lateinit var brazeUtil: BrazeOnboardingManager

    @Inject
    lateinit var httpClient: HttpClientProvider

    @Inject
    lateinit var permissionManager: NotificationPermissionHelper

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var contentGateApi: ContentGateApi

    /** Whether the device is online, for the account menu. */
    inner class ConnectionState {
        val isConnected: Boolean
            get() = connectivity.isConnected()
    }

    val connectionState = ConnectionState()

    val preferences: PreferenceStore
        get() = sharedPreferences

    private val profileViewModel: ProfileViewModel by ViewModelLazy(
        ProfileViewModel::class,
        MainPagerActivitySpecialInlinedViewModelsDefaultClosure2(this),
        MainPagerActivitySpecialInlinedViewModelsDefaultClosure(this),
        MainPagerActivitySpecialInlinedViewModelsDefaultClosure3(null, this),
    )

    private val audioViewModel: AudioViewModel by ViewModelLazy(
        AudioViewModel::class,
        MainPagerActivitySpecialInlinedViewModelsDefaultClosure5(this),
        MainPagerActivitySpecialInlinedViewModelsDefaultClosure4(this),
        MainPagerActivitySpecialInlinedViewModelsDefaultClosure6(null, this),
    )

    private lateinit var binding: MainActivityBinding2
    private lateinit var bottomTabConfiguration: BottomTabConfiguration
    private var bottomAccountMenu: BottomSheetDialog? = null
    /** A link or notification the activity was opened with, opened once the app is ready. */
    private var pendingNavigation: Intent? = null
    private var versionChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_main)
        bottomTabConfiguration = BottomTabConfiguration(this)
        injectMainTopAppBar(
            binding.topAppBarView,
            ViewModelProvider(this)[TopAppBarViewModel::class.java],
            TopAppBarLabels(getString(StringIds.str_close), getString(StringIds.str_menu), getString(StringIds.str_more)),
            onFilterClick = { LanguageFilterFragment().show(supportFragmentManager, "LanguageFilterFragment") },
            onProfileClick = { showAccountMenu() },
        )
        binding.bottomTabs.setOnItemSelectedListener { item ->
            selectTab(item.itemId)
            true
        }
        binding.bottomTabs.setOnItemReselectedListener {
            bottomTabConfiguration.getCurrentFragment(supportFragmentManager, binding.bottomTabs)
        }
        refreshTabs()
        binding.miniAudioPlayer.initializeMiniAudioPlayer(audioViewModel)
        binding.fullscreenAudioPlayer.initializeFullScreenAudioPlayer(audioViewModel)
        audioViewModel.mediaMetadata.observe(this) { binding.miniAudioPlayerContainer.visibility = if (it != null) View.VISIBLE else View.GONE }

        lifecycleScope.launch {
            eventRelay.events()
                .flowWithLifecycle(lifecycle)
                .collect(MainPagerEventCollector(this@MainPagerActivity))
        }

        if (savedInstanceState == null) {
            pendingNavigation = intent
        }
        settingsService.launch(false)
        permissionManager.requestNotificationPermissionIfNeeded(this)
        if (bottomTabConfiguration.count == 0) {
            // Without an account there is nothing to show: ask to sign up or log in
            onSignUpLogin(GotoRequestEvent("MainPager"))
        } else {
            onDeferredNavigation()
        }
    }

    override fun onStart() {
        super.onStart()
        // once the app's events reach this screen (they are collected while it is started)
        if (!versionChecked) {
            versionChecked = true
            checkAppVersion()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pendingNavigation = intent
        onDeferredNavigation()
    }

    override fun onReadyState(isReady: Boolean) {
        super.onReadyState(isReady)
        if (isReady) onDeferredNavigation()
    }

    // ── Tabs ──────────────────────────────────────────────────────────────────
    /** Builds the bottom tabs again (for the current account) and shows the selected or the default one. */
    fun refreshTabs() {
        val selected = if (bottomTabConfiguration.count > 0) binding.bottomTabs.selectedItemId else -1
        updateProfileIcon()
        bottomTabConfiguration.init(binding.bottomTabs, pelmezaClient, authenticationTokenRepository)
        val count = bottomTabConfiguration.count
        binding.bottomTabs.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.bottomTabDivider.visibility = binding.bottomTabs.visibility
        if (count == 0) return
        val tab = if (selected in 0 until count) selected else bottomTabConfiguration.defaultBottomTabIndex.coerceAtLeast(0)
        binding.bottomTabs.selectedItemId = tab
        selectTab(tab)
    }

    private fun selectTab(position: Int, refreshContent: Bundle? = null) {
        if (position < 0 || position >= bottomTabConfiguration.count) return
        bottomTabConfiguration.ensureCurrentTab(supportFragmentManager, position, refreshContent)
    }

    fun onTabSelectEvent(event: TabSelectEvent) {
        if (event.tabIndex < 0 || event.tabIndex >= bottomTabConfiguration.count) return
        binding.bottomTabs.selectedItemId = event.tabIndex
    }

    /** Shows the back arrow in the top bar when the current tab is below its root screen. */
    fun applyBottomTabLevel() {
        if (bottomTabConfiguration.count == 0) return
        bottomTabConfiguration.setLevel(binding.bottomTabs)
        val atRoot = bottomTabConfiguration.isAtRootLevel(supportFragmentManager, binding.bottomTabs)
        applyTopNavState(TopNavState(atRootLevel = atRoot, title = currentTitle?.toString()))
    }

    fun applyTopNavState(topNavState: TopNavState) {
        topAppBarStateHolder.updateState(
            TopAppBarState2(
                visible = true,
                titleString = topNavState.title,
                titleType = if (topNavState.atRootLevel) TitleType.NONE else TitleType.CENTERED,
                showBackButton = !topNavState.atRootLevel,
                onBackButton = { onBackPressedDispatcher.onBackPressed() },
            ),
            "MainPagerActivity",
        )
    }

    /** Shows or hides the top bar and the bottom tabs (hidden while My Library is being edited). */
    fun setChromeVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.topAppBar.visibility = visibility
        binding.bottomTabs.visibility = if (visible && bottomTabConfiguration.count > 0) View.VISIBLE else View.GONE
        binding.bottomTabDivider.visibility = binding.bottomTabs.visibility
    }

    fun onLanguageFiltersChanged() {
        updateFilterState(true)
    }

    fun onNavigationResetEvent(event: NavigationResetEvent) {
        if (event.isFullReset || event.subscriptionsChanged) {
            refreshTabs()
        }
    }

    // ── Account and profiles ──────────────────────────────────────────────────
    /** Opens the account menu: the profiles and the account actions, in a bottom sheet. */
    fun showAccountMenu() {
        // the menu is built once and shown again until the account or profile changes (clearAccountMenu)
        bottomAccountMenu?.let { it.show(); return }
        val menu = BottomSheetDialog(this)
        val menuBinding = ProfileBottomMenuBinding.inflate(layoutInflater)
        menu.setContentView(menuBinding.root)
        AccountMenuHelper.setUpAccountMenu(
            this,
            menu,
            menuBinding.navigationView,
            applicationInfo,
            ProfilesAdapter(profileViewModel, menu, supportFragmentManager, profilePreferencesRepository),
            menuBinding,
            profilePreferencesRepository,
        )
        bottomAccountMenu = menu
        menu.show()
    }

    /** Shows the active profile's letter and colour in the top bar; tapping it opens the account menu. */
    fun updateProfileIcon() {
        val profile = pelmezaClient.activeProfile
        topAppBarStateHolder.updateProfileIcon(
            profile?.firstValidCharacterInNameOrNull?.firstOrNull(),
            profile?.let { profileViewModel.getAvatarColor(it.avatarId) } ?: ColorRes.pelmeza_design_system_surface_contrast,
        )
    }

    fun clearAccountMenu() {
        bottomAccountMenu?.dismiss()
        bottomAccountMenu = null
    }

    /** No usable profile is active: let the user pick who is reading. */
    fun onProfileNeeded() {
        if (supportFragmentManager.findFragmentByTag("ProfileWhoDialog") == null) {
            supportFragmentManager.showDialog(ProfileWhoDialog(), "ProfileWhoDialog")
            supportFragmentManager.executePendingTransactions()   // a second request right after finds it
        }
    }

    /** Opens the profile editor for the event's profile (a new profile when it has none). */
    fun onProfileSelectEvent(event: ProfileSelectEvent) {
        clearAccountMenu()
        val dialog = ProfileDialogFragment()
        dialog.arguments = Bundle().apply {
            putParcelable("com.pelmeza.client.PROFILE_CHUNK", event.profile)
            putBoolean("showWhoIsReadingOnCancel", event.showWhoIsReadingOnCancel)
        }
        supportFragmentManager.showDialog(dialog, "ProfileDialogFragment")
    }

    fun onProfileChanged() {
        clearAccountMenu()
        refreshTabs()
    }

    fun onAccountChanged() {
        clearAccountMenu()
        refreshTabs()
    }

    fun onProfileUpdate(event: ProfileUpdateEvent) {
        clearAccountMenu()
    }

    /** Profile onboarding finished: close its dialogs and show the content. */
    fun onPendingBaseAvailable() {
        (supportFragmentManager.findFragmentByTag("ProfileDialogFragment") as? DialogFragment)?.dismissAllowingStateLoss()
        refreshTabs()
    }

    // ── App-wide prompts ──────────────────────────────────────────────────────
    /** The server requires a newer app version. */
    /** Asks the server for the current app versions: an older app gets the update prompt (AppUpdateEvent). */
    private fun checkAppVersion() {
        pelmezaClient.apiV1.api.getVersions().enqueue(object : Callback<VersionsHolder> {
            override fun onResponse(call: Call<VersionsHolder>, response: Response<VersionsHolder>) {
                response.body()?.let { pelmezaClient.checkAppVersion(it) }
            }

            override fun onFailure(call: Call<VersionsHolder>, t: Throwable) {}
        })
    }

    fun onUpdateRequired() {
        val builder = AlertDialog.Builder(this, StyleIds.PelmezaDesignSystem_ThemeOverlay_Dialog_Alert)
            .setTitle(StringIds.updateavailabletitle)
            .setMessage(StringIds.updateavailablemessage)
            .setPositiveButton(StringIds.str_ok) { _, _ -> AccountMenuNavigation.openPlayStore(this) }
            .setNegativeButton(StringIds.str_not_now, null)
        DialogHelper.showDialog(this, builder)
    }

    fun onScreenSecurityRequested() {
        showSydeVelPopup(true)
    }

    fun onWindowSettingsChanged() {
        showTrialModal(true)
    }

    /** Opens the deep link or notification target the activity was opened with. */
    fun onDeferredNavigation() {
        // logged out, it waits for the login (DeferredNavigationEvent)
        if (bottomTabConfiguration.count == 0) return
        val target = pendingNavigation ?: return
        pendingNavigation = null
        if (target.getBooleanExtra("logout", false)) return
        // a notification's publication type: its tab, else Home, which shows every type
        val publicationTab = target.getIntExtra("com.pelmeza.client.PUBLICATION_TYPE", -1)
            .takeIf { target.hasExtra("com.pelmeza.client.SET_START") }
            ?.let { bottomTabConfiguration.getIndexByPublicationType(it) }
            ?.let { if (it >= 0) it else bottomTabConfiguration.defaultBottomTabIndex }
        if (publicationTab != null && publicationTab >= 0) {
            binding.bottomTabs.selectedItemId = publicationTab
        }
        // a new issue's notification, a message's page link, or a link
        val issueId = target.getStringExtra("com.pelmeza.client.ISSUE_ID")
        val page = IntentCompat.getParcelableExtra(target, "com.pelmeza.client.link.PAGE", Page::class.java)
        val reference = issueId?.let { ContentReference.fromIssue(Issue.Builder().setIssueId(it).build()) }
            ?: page?.let { ContentReference.fromPageInIssue(it) }
            ?: target.data?.let { ContentReference.fromUri(it) } ?: return
        openContentReference(reference, DefaultTrackingHolder.getDefaultTrackingData())
    }

    // ── Audio ─────────────────────────────────────────────────────────────────
    fun pauseAudio() {
        audioViewModel.pause()
    }

    fun playPodcastEpisode(episode: PodcastEpisode, trackingData: TrackingData) {
        episode.setTrackingData(trackingData)
        val current = CurrentAudio(SessionType.PODCAST, episode.episodeId ?: "", "")
        audioViewModel.load(episode, NextAudioRepository(NextAudioContext(current, emptyList())))
    }

    /** Plays the podcast episodes of the content-gate playlist at [playlistUrl] from its start. */
    fun playPlaylist(playlistId: String, playlistUrl: String) {
        audioViewModel.setNextPlaylistRepository(object : NextPlaylistRepository {
            override suspend fun fetchPlaylist(after: MediaItem?): List<MediaItem> {
                val items = contentGateApi.fetchContentRange(playlistUrl, 0, PLAYLIST_PAGE_SIZE, false)
                    .mapNotNull { it.podcast_episode?.toMediaItem(null) }
                val position = after?.let { a -> items.indexOfFirst { it.mediaId == a.mediaId } } ?: -1
                return items.drop(position + 1)
            }

            override fun playlistId(): String = playlistId
        })
    }

    private companion object {
        const val PLAYLIST_PAGE_SIZE = 100
    }
}
