/*
 * Builds the account menu shown in a bottom sheet. It sets which items are visible from the debug
 * flag and the account state, inflates a header with the profile list and action views, and routes
 * every item tap through handleMenuItem, after which the sheet is dismissed. Add profile and edit
 * profile follow the same path: if the activity is offline, a warning goes into the sheet's
 * binding; otherwise a PIN dialog opens and its callback carries out the action. The only mutable
 * state is aboutClickCount, which lives on the singleton object, so it keeps counting across every
 * menu the process sets up.
 */
package app.account

import events.GotoRequestEvent
import events.ProfileSelectEvent
import preferences.ProfilePreferencesRepository
import android.content.pm.ApplicationInfo
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileBottomMenuBinding
import app.designsystem.modal.NotificationData
import app.resources.Drawables
import app.resources.StringIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.AppUtils
import com.pelmeza.client.accountinfo.showAccountInfoFragment
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.fragments.SettingsFragment
import com.pelmeza.client.fragments.profile.ProfileSelectToEditDialogFragment
import com.pelmeza.client.profile.pincode.PinCodeDialogHelper
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.ErrorReporter

object AccountMenuHelper {

    /**
     * Counts About taps for the life of the process and is never reset, so the debug items are
     * revealed only once, when the count reaches exactly 7.
     */
    private var aboutClickCount = 0

    /**
     * Entry point that wires up the whole sheet. It inflates a new header view on every call, and
     * the listeners it installs hold on to the activity, binding and sheet that are passed in.
     */
    fun setUpAccountMenu(
        activity: MainPagerActivity,
        bottomAccountMenu: BottomSheetDialog,
        navigationView: NavigationView,
        applicationInfo: ApplicationInfo,
        profilesListAdapter: ProfilesAdapter,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        profilePreferencesRepository: ProfilePreferencesRepository
    ) {
        val rateItem = navigationView.menu.findItem(ViewIds.bottom_menu_rateapp)
        val accountItem = navigationView.menu.findItem(ViewIds.bottom_menu_account)
        // With no auth token, the account entry reads as login. handleMenuItem checks the same
        // token, so a tap on this item starts the login flow instead of opening account info.
        if (PelmezaClient.instance().authToken == null) {
            accountItem.setTitle(StringIds.str_login)
        }

        // Kotlin's named infix `and` binds tighter than `!=`, so this tests (flags and
        // FLAG_DEBUGGABLE) != 0. Release builds hide both debug entries until the About-tap path
        // reveals them.
        val isDebugMode = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        AppUtils.setMenuItemVisible(navigationView.menu, ViewIds.bottom_menu_debug, isDebugMode)
        AppUtils.setMenuItemVisible(navigationView.menu, ViewIds.bottom_menu_logcat, isDebugMode)

        val header = navigationView.inflateHeaderView(LayoutIds.bottom_menu_profiles)
        // The `!!` assertions throw at setup if the header layout lacks any of these ids.
        val profileList = header.findViewById<RecyclerView>(ViewIds.profile_list)!!
        val addProfile = header.findViewById<View>(ViewIds.add_profile_view)!!
        val editProfile = header.findViewById<View>(ViewIds.edit_profile_view)!!
        val add_friendView = header.findViewById<View>(ViewIds.add_friend_view)!!
        val logoutIcon = header.findViewById<ImageView>(ViewIds.menu_close_button)!!
        logoutIcon.setOnClickListener { dismissMenu(bottomAccountMenu,it) }

        profileList.adapter = profilesListAdapter
        // A vertical, non-reversed list, so profiles appear top to bottom in the order the adapter
        // holds them.
        profileList.layoutManager = LinearLayoutManager(navigationView.context, LinearLayoutManager.VERTICAL, false)
        ProfileSwitchHelper.populateProfiles(profilesListAdapter, addProfile, activity.pelmezaClient)

        // Runs once at setup. It is public so that callers can recompute visibility when premium
        // or account status changes.
        updateMenuVisibility(add_friendView, rateItem, header)

        bindAddProfileClick(addProfile, profileAccountBottomMenuBinding, activity, bottomAccountMenu)

        bindEditProfileClick(editProfile, profileAccountBottomMenuBinding, activity, bottomAccountMenu)

        bindReferClick(add_friendView, profileAccountBottomMenuBinding, activity)

        // The listener returns whatever onNavigationItemSelected returns, which is always true, so
        // every tapped item counts as handled.
        navigationView.setNavigationItemSelectedListener {
            onNavigationItemSelected(activity, navigationView, profilePreferencesRepository, bottomAccountMenu, it)
        }
    }

    private fun dismissMenu(bottomAccountMenu: BottomSheetDialog, view: View) {
        bottomAccountMenu.dismiss()
    }

    private fun onNavigationItemSelected(
        activity: MainPagerActivity,
        navigationView: NavigationView,
        profilePreferencesRepository: ProfilePreferencesRepository,
        bottomAccountMenu: BottomSheetDialog,
        item: MenuItem
    ): Boolean {
        val fragmentManager = activity.supportFragmentManager
        handleMenuItem(item, fragmentManager, navigationView, activity, profilePreferencesRepository)
        // The sheet is dismissed after every selection, including ids that handleMenuItem does not
        // match.
        bottomAccountMenu.dismiss()
        return true
    }

    /**
     * Referral shows only for premium accounts, and the rate item only when isConvertedAfterCutoff
     * is true. The header shows only when an account exists and isPublic is false: a null account
     * gives null == false, which is false, so the header is hidden.
     */
    fun updateMenuVisibility(referAFriend: View, rateItem: MenuItem, menuHeader: View) {
        val isVisible = PelmezaClient.isPremiumAccount()
        val isConverted = PelmezaClient.isConvertedAfterCutoff()
        referAFriend.visibility = if (isVisible) View.VISIBLE else View.GONE
        rateItem.isVisible = isConverted

        val account = PelmezaClient.instance().account
        menuHeader.isVisible = account?.isPublic == false
    }

    private fun enableDebugAfterAbout(view: NavigationView?, activity: MainPagerActivity) {
        // The work is posted to the main thread and runs later, so enableDebugItems checks again
        // that the activity is still usable and the view is present.
        PelmezaClient.instance().postToMain { enableDebugItems(activity, view) }
    }

    private fun enableDebugItems(activity: MainPagerActivity, view: NavigationView?) {
        if (!AppUtils.isActivityUnavailable(activity) && view != null) {
            AppUtils.setMenuItemVisible(view.menu, ViewIds.bottom_menu_debug, true)
            AppUtils.setMenuItemVisible(view.menu, ViewIds.bottom_menu_logcat, true)
        }
    }

    private fun bindAddProfileClick(
        addProfile: View,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        activity: MainPagerActivity,
        bottomAccountMenu: BottomSheetDialog
    ) {
        addProfile.setOnClickListener {
            onAddProfileClicked(activity, profileAccountBottomMenuBinding, bottomAccountMenu, it)
        }
    }

    private fun onAddProfileClicked(
        activity: MainPagerActivity,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        bottomAccountMenu: BottomSheetDialog,
        it: View
    ) {
        // When offline, the warning is shown inside the sheet and no PIN dialog opens.
        if (!activity.connectionState.isConnected) {
            showOfflineNotification(profileAccountBottomMenuBinding, activity)
        } else {

            // An age-restricted profile closes the sheet before the PIN dialog opens. Other
            // profiles keep the sheet open until the PIN callback runs.
            val isRestrictedProfile = PelmezaClient.instance().isAgeRestrictedProfile
            if (isRestrictedProfile) {
                bottomAccountMenu.dismiss()
            }

            PinCodeDialogHelper.showPinCodeDialog(
                activity.eventRelay,
                activity.supportFragmentManager,
                isRestrictedProfile
            ) { validPin ->
                addProfileAfterPin(bottomAccountMenu, activity)
            }
        }
    }

    private fun addProfileAfterPin(bottomAccountMenu: BottomSheetDialog, activity: MainPagerActivity) {
      // Connectivity is checked again because the connection may have dropped while the PIN was
      // being entered. On failure the sheet stays open and the error is reported.
      if (!activity.connectionState.isConnected) {
        ErrorReporter.report(activity)
      } else {
        bottomAccountMenu.dismiss()
        // A ProfileSelectEvent with no arguments, unlike the edit path, which passes a profile and
        // false.
        activity.eventRelay.emit(ProfileSelectEvent())
      }
    }

    private fun bindEditProfileClick(
        editProfile: View,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        activity: MainPagerActivity,
        bottomAccountMenu: BottomSheetDialog
    ) {
        editProfile.setOnClickListener {
            onEditProfileClicked(activity, profileAccountBottomMenuBinding, bottomAccountMenu, it)
        }
    }

    private fun onEditProfileClicked(
        activity: MainPagerActivity,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        bottomAccountMenu: BottomSheetDialog,
        it: View
    ) {
        if (!activity.connectionState.isConnected) {
            showOfflineNotification(profileAccountBottomMenuBinding, activity)
        } else {
            val isRestrictedProfile = PelmezaClient.instance().isAgeRestrictedProfile
            if (isRestrictedProfile) {
                bottomAccountMenu.dismiss()
            }
            PinCodeDialogHelper.showPinCodeDialog(activity.eventRelay, activity.supportFragmentManager, isRestrictedProfile) { validPin ->
                editProfileAfterPin(activity, bottomAccountMenu)
            }
        }
    }

    private fun editProfileAfterPin(activity: MainPagerActivity, bottomAccountMenu: BottomSheetDialog) {
        // The edit screen or picker is started before the sheet is dismissed.
        openEditProfile(activity)

        bottomAccountMenu.dismiss()
    }

    private fun handleMenuItem(
        item: MenuItem,
        fragmentManager: FragmentManager,
        navigationView: NavigationView,
        activity: MainPagerActivity,
        profilePreferencesRepository: ProfilePreferencesRepository
    ) {
        val itemId = item.itemId
        // Maps each menu id to an analytics event plus a navigation action. Ids with no branch do
        // nothing here, although the caller still dismisses the sheet.
        when (itemId) {
            ViewIds.bottom_menu_faq -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onContactSupport")
                AccountMenuNavigation.openSupportWebView(activity)
            }

            ViewIds.bottom_menu_rateapp -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onRate")
                SendGA.sendButtonPress("menuRateApp")
                AccountMenuNavigation.openPlayStore(activity)
            }

            ViewIds.bottom_menu_account -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onAccount")

                // A logged-in user sees account info. Otherwise a GotoRequestEvent tagged "Account
                // menu" is emitted, together with a separate login analytics event.
                if (PelmezaClient.instance().authToken != null)
                    activity.showAccountInfoFragment()
                else {
                    SendGA.sendEvent("Navigation", "Login button", "")
                    activity.eventRelay.emit(GotoRequestEvent("Account menu"))
                }
            }

            ViewIds.bottom_menu_about -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onAbout")
                val context = navigationView.context
                // The About screen is opened by fragment name, and the tap count rises after
                // navigation. For example, taps one to six only open About; the seventh also posts
                // the reveal of the debug items.
                AccountMenuNavigation.openDetailWithTitle("SettingsAboutFragment", context.getString(StringIds.str_about), activity)
                // The seventh tap on About reveals the debug and logcat entries
                aboutClickCount++
                if (aboutClickCount == 7) {
                    enableDebugAfterAbout(navigationView, activity)
                }
            }

            ViewIds.bottom_menu_debug -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onDebug")
                val context = navigationView.context
                AccountMenuNavigation.openDetailWithTitle("SettingsDebugFragment", context.getString(StringIds.str_debug), activity)

            }

            ViewIds.bottom_menu_settings -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onGeneral")
                // Settings opens as a cancelable dialog only when checkStorageProblem returns
                // false.
                if (!PelmezaClient.instance().readerSession.checkStorageProblem(activity)) {
                    val settingsFragment = SettingsFragment()
                    settingsFragment.isCancelable = true
                    settingsFragment.show(fragmentManager, "SettingsFragment")
                }
            }

            ViewIds.bottom_menu_support -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onContactSupport")
                AccountMenuNavigation.sendSupportEmail(activity)
            }

            ViewIds.bottom_menu_logout -> {
                // The only branch here that sends no analytics event.
                AccountMenuNavigation.logout(activity, profilePreferencesRepository)
            }

            // This item is reachable only in debuggable builds or after the About-tap reveal.
            ViewIds.bottom_menu_logcat -> {
                SendGA.sendEvent("Navigation", "Account menu", "Click on: onSendLogcat")
                LogoutHelper.sendLogcatToSupport(activity)
            }
        }
    }

    private fun bindReferClick(
        referAFriend: View,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        activity: MainPagerActivity
    ) {
        referAFriend.setOnClickListener {
            onReferClicked(activity, profileAccountBottomMenuBinding, it)
        }
    }

    private fun onReferClicked(
        activity: MainPagerActivity,
        profileAccountBottomMenuBinding: ProfileBottomMenuBinding,
        it: View
    ) {
        // Offline taps show the in-sheet warning and skip both analytics and navigation.
        if (!activity.connectionState.isConnected) {
            showOfflineNotification(profileAccountBottomMenuBinding, activity)
        } else {
            SendGA.sendEvent("Navigation", "Account menu", "Click on: onRefer")
            SendGA.sendButtonPress("menuRefer")
            AccountMenuNavigation.openReferAFriend("Account menu", activity)
        }
    }

    /**
     * With exactly one profile, that profile is selected for editing directly. Any other count,
     * including zero, puts the picker fragment into content_gate_frame.
     */
    private fun openEditProfile(activity: MainPagerActivity) {
        val profiles = PelmezaClient.instance().profiles
        // When the profile list is null, nothing opens, but the edit-profile analytics event is
        // still sent.
        if(profiles != null) {
            if(profiles.size == 1) {
                activity.eventRelay.emit(ProfileSelectEvent(profiles[0], false))
            } else {
                val fragmentTransaction: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(ViewIds.content_gate_frame, ProfileSelectToEditDialogFragment(), "ProfileSelectToEditDialogFragment")
                // Because the transaction is added to the back stack, Back removes the picker and
                // restores what the frame held before.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
        }
        SendGA.sendEvent("Navigation", "Account menu", "Click on: onEditProfile")
    }

    private fun showOfflineNotification(profileAccountBottomMenuBinding: ProfileBottomMenuBinding, activity: MainPagerActivity) {
        // Sets a warning notification, from string and drawable resources, as the binding's view
        // model. The two trailing positional arguments are null.
        profileAccountBottomMenuBinding.setViewModel(NotificationData(
            titleRes = StringIds.notification_you_are_offline,
            descriptionRes = StringIds.notification_connect_to_the_Internet,
            notificationType = PelmezaDesignSystemNotificationType.WARNING,
            iconRes = Drawables.pelmeza_design_system_icon_info,
            null,
            null
        ))

        // Attaches the binding's logout action, which clears the activity's account menu.
        profileAccountBottomMenuBinding.setLogoutAction {
            activity.clearAccountMenu()
        }
    }
}
