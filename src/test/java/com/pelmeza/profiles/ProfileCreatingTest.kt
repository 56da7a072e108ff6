package com.pelmeza.profiles

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.fragments.profile.GreatChoicesFragment
import com.pelmeza.client.fragments.profile.ProfileCategoriesSubFragment
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragment
import com.pelmeza.client.fragments.profile.ProfileMainLanguageSubFragment
import com.pelmeza.client.fragments.profile.ProfileSecondaryLanguageSubFragment
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesSubFragment
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickNewspapersSubFragment
import com.pelmeza.client.rds.PelmezaDesignSystemNotification
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Creating a profile from the account menu's header, through the onboarding's steps (a class of its own: as after
 * editing one, the process's next app showed no account menu header).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ProfileCreatingTest {

    @Test
    fun creatingAProfileRunsItsStepsAndAddsItToTheListAndTheServer() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        clickInMenuHeader(main, ViewIds.add_profile_view)
        assertTrue(settle { step(main, ProfileEditCreateSubFragment::class.java) != null })
        val form = step(main, ProfileEditCreateSubFragment::class.java)!!
        nameField(form).setText("Reader Two")
        choose(form, ViewIds.profileEditCreateGender, 0)
        choose(form, ViewIds.profileEditCreateBirthyear, 20)
        tapButton(form)
        assertTrue(settle { step(main, ProfileMainLanguageSubFragment::class.java)?.findViewWithTag<RadioButton>("sv") != null })
        tapButton(step(main, ProfileMainLanguageSubFragment::class.java)!!)
        assertTrue(settle { step(main, ProfileSecondaryLanguageSubFragment::class.java) != null })
        tapButton(step(main, ProfileSecondaryLanguageSubFragment::class.java)!!)
        // two categories are too few: the interests notification; a third goes on
        val boxes = { step(main, ProfileCategoriesSubFragment::class.java)?.let { all(it) }?.filterIsInstance<CheckBox>() ?: emptyList() }
        assertTrue(settle { boxes().size == 3 })
        boxes()[0].performClick()
        boxes()[1].performClick()
        tapButton(step(main, ProfileCategoriesSubFragment::class.java)!!)
        val notice = { all(step(main, ProfileCategoriesSubFragment::class.java)!!).first { it is PelmezaDesignSystemNotification } }
        assertTrue(settle { notice().isShown })
        boxes()[2].performClick()
        tapButton(step(main, ProfileCategoriesSubFragment::class.java)!!)
        // three favourite magazines, then the newspapers, then done
        val favourites = { step(main, ProfilePickFavouritesSubFragment::class.java) }
        for (id in listOf("p1", "p2", "p3")) tapCell(favourites) { it.publication?.id == id }
        tapButton(favourites()!!)
        assertTrue(settle { step(main, ProfilePickNewspapersSubFragment::class.java) != null })
        tapButton(step(main, ProfilePickNewspapersSubFragment::class.java)!!)
        assertTrue(settle { step(main, GreatChoicesFragment::class.java) != null })
        val created = AppHost.backend!!.profiles("premium@example.com").single { it.get("name").asString == "Reader Two" }
        assertEquals(3, created.getAsJsonArray("categories").size())
        assertEquals("Reader Two", PelmezaClient.getInstance().activeProfile?.name)
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    fun onATabletTheNewProfileFormShows() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        clickInMenuHeader(main, ViewIds.add_profile_view)
        assertTrue(settle { step(main, ProfileEditCreateSubFragment::class.java)?.findViewById<View>(ViewIds.profileEditCreateName)?.isShown == true })
    }
}
