package com.pelmeza.profiles

import android.view.View
import app.resources.StringIds
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.fragments.ProfileDialogFragment
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragment
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Profiles from the account menu's profile header: adding one (the form), and the parental PIN before editing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ProfilesTest {

    /** Opens the account menu and clicks a view of its profile header. */
    private fun clickInMenuHeader(main: MainPagerActivity, id: Int) {
        assertTrue(AppHost.tapTopBar(main, main.getString(StringIds.str_account)))
        val menu = ShadowDialog.getShownDialogs().last { it.isShowing }
        menu.window!!.decorView.findViewById<View>(id)!!.performClick()
        AppHost.idleUntil { true }
    }

    private fun profileDialog(main: MainPagerActivity) =
        main.supportFragmentManager.findFragmentByTag("ProfileDialogFragment") as ProfileDialogFragment?

    @Test
    fun anEmptyProfileNameIsRefusedAsTheFormRefusesIt() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        clickInMenuHeader(main, ViewIds.add_profile_view)
        assertTrue(AppHost.idleUntil {
            profileDialog(main)?.childFragmentManager?.fragments?.firstOrNull { it is ProfileEditCreateSubFragment }?.view != null
        })
        val model = ViewModelProvider(profileDialog(main)!!)[ProfileViewModel::class.java]
        assertTrue(model.isNewProfile())
        model.genderIndexData.value = 0
        model.birthyearIndexData.value = 20
        model.nameData.value = "   "
        assertEquals(false, model.formValid.value)
        model.nameData.value = "Kid"
        assertEquals(true, model.formValid.value)
    }
}
