package com.pelmeza.profiles

import androidx.compose.ui.semantics.SemanticsActions
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragment
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Editing a profile from the account menu's header: the PIN, the profile to edit, its form (a class of its own: after
 * it, the process's next app showed no account menu header).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ProfileEditingTest {

    @Test
    fun editingAProfileAsksForThePinThenTheChosenProfileIsEditedAndSaved() {
        val main = loginFamily()
        pick(main, "Kid")
        clickInMenuHeader(main, ViewIds.edit_profile_view)
        val pin = { main.supportFragmentManager.findFragmentByTag("PinCodeDialogFragment") }
        assertTrue(AppHost.idleUntil { pin() != null })
        assertNull(main.supportFragmentManager.findFragmentByTag("ProfileSelectToEditDialogFragment"))
        typePin(main, "1234")
        // the account's profiles in a sheet: the one to edit
        assertTrue(settle { whoIsReading("Kid") != null })
        frames(1000)   // the sheet settled (its hide animation, which the pick runs, is cut off while it still moves in)
        whoIsReading("Kid")!!.config[SemanticsActions.OnClick].action!!.invoke()
        val form = { profileDialog(main)?.childFragmentManager?.fragments?.firstOrNull { it is ProfileEditCreateSubFragment }?.view }
        assertTrue(settle { form() != null })
        assertTrue(settle { nameField(form()!!).text.toString() == "Kid" })
        nameField(form()!!).setText("Kiddo")
        tapButton(form()!!)
        assertTrue(settle { PelmezaClient.getInstance().profiles!!.any { it.name == "Kiddo" } && profileDialog(main) == null })
        assertTrue(AppHost.backend!!.requests.any { it.startsWith("PUT /v1/profiles/") })
    }

}
