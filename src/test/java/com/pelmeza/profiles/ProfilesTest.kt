package com.pelmeza.profiles

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.R
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.contentgate.CellAdapter
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.profile.pincode.PinCodeViewModel
import com.pelmeza.client.rds.internal.DropDown
import com.pelmeza.client.signuplogin.SignupLoginViewModel
import app.resources.StringIds
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.fragments.ProfileDialogFragment
import com.pelmeza.client.fragments.profile.ProfileCategoriesSubFragment
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragment
import com.pelmeza.client.fragments.profile.ProfileMainLanguageSubFragment
import com.pelmeza.client.fragments.profile.ProfileSecondaryLanguageSubFragment
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.account.accountInfoLink
import com.pelmeza.account.assertAccountEditPageOpened
import com.pelmeza.start.AppHost
import com.pelmeza.start.AppHost.roots
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowSystemClock

/**
 * Profiles: who's reading after login, the account menu's profile header (adding one, the parental PIN before
 * editing) and the PIN before age-restricted content. family@example.com has Anna and Kid (age-restricted), PIN 1234.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ProfilesTest {

    @Test
    fun pickingAProfileInWhosReadingMakesItActiveAndHomeReloadsForIt() {
        val main = loginFamily()
        assertNull(PelmezaClient.getInstance().activeProfile)
        val before = homeRequests()
        pick(main, "Kid")
        assertTrue(PelmezaClient.getInstance().isAgeRestrictedProfile)
        assertTrue(settle { homeRequests() > before })
    }

    @Test
    fun thePinIsAskedBeforeAddingAProfileAWrongOneRefusesAndTheRightOneLetsThrough() {
        val main = loginFamily()
        pick(main, "Kid")
        clickInMenuHeader(main, ViewIds.add_profile_view)
        val pin = { main.supportFragmentManager.findFragmentByTag("PinCodeDialogFragment") }
        assertTrue(AppHost.idleUntil { pin() != null })
        val model = ViewModelProvider(pin()!!)[PinCodeViewModel::class.java]
        typePin(main, "0000")
        AppHost.idleUntil { true }
        assertEquals(true, model.showErrorState.value)
        assertTrue(pin() != null && profileDialog(main) == null)
        typePin(main, "1234")
        assertTrue(AppHost.idleUntil { profileDialog(main) != null })
    }

    @Test
    fun anAgeRestrictedIssueAsksForThePinBeforeTheReaderOpens() {
        val main = loginFamily()
        pick(main, "Kid")
        openCard(main, "i3")
        val lock = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById<EditText>(R.id.pin_code) }
        assertTrue(AppHost.idleUntil { lock() != null })
        assertNull(shadowOf(main).nextStartedActivity)
        lock()!!.setText("1234")
        ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(R.id.check_pin_ok)!!.performClick()
        var next: Intent? = null
        assertTrue(AppHost.idleUntil { next = shadowOf(main).nextStartedActivity; next != null })
        assertEquals(ReaderActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun theAccountsWebSettingsOpenForAnAgeRestrictedProfileOnlyAfterThePin() {
        val main = loginFamily("prepaid.family@example.com")   // a prepaid subscription: no manage button, the link
        pick(main, "Kid")
        accountInfoLink(main).performClick()
        val pin = { main.supportFragmentManager.findFragmentByTag("SettingsAccountFragment")!!.childFragmentManager.findFragmentByTag("PinCodeDialogFragment") }
        assertTrue(AppHost.idleUntil { pin()?.view != null })
        assertNull(shadowOf(main).nextStartedActivity)
        // the PIN typed into its field
        roots(pin()!!.requireView()).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("1234"))
        assertAccountEditPageOpened(main)
    }

    @Test
    fun afterSigningUpTheOnboardingRunsForTheAccountsMainProfile() {
        val main = AppHost.launch() as MainPagerActivity
        settle { main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment")?.view != null }
        val signup = ViewModelProvider(main)[SignupLoginViewModel::class.java]
        signup.onButtonClicked()
        assertTrue(settle { signup.selectedCountry.value != null })
        signup.getEmailText().value = "new.reader@example.com"
        signup.getPasswordText().value = "newpass1"
        signup.onPrimaryButtonClicked()
        // the form for the account's main profile (it has no id: the server's default profile), then on through the steps
        assertTrue(settle { step(main, ProfileEditCreateSubFragment::class.java) != null })
        val model = ViewModelProvider(profileDialog(main)!!)[ProfileViewModel::class.java]
        assertTrue(model.isCreatingDefaultProfile())
        val form = step(main, ProfileEditCreateSubFragment::class.java)!!
        choose(form, ViewIds.profileEditCreateGender, 0)
        choose(form, ViewIds.profileEditCreateBirthyear, 20)
        tapButton(form)
        assertTrue(settle { step(main, ProfileMainLanguageSubFragment::class.java)?.findViewWithTag<RadioButton>("sv") != null &&
            model.currentProfile()?.avatarId == 1 && model.mainLanguageData.value != null })   // the server's answer to the form applied
        // and what else was on its way (each profile event shows the profile's own language again), before the user picks
        assertTrue(settle { PelmezaClient.getInstance().apiProvider.getClient().dispatcher.runningCallsCount() == 0 })
        frames(300)
        step(main, ProfileMainLanguageSubFragment::class.java)!!.findViewWithTag<RadioButton>("sv").performClick()
        tapButton(step(main, ProfileMainLanguageSubFragment::class.java)!!)
        assertTrue(settle { step(main, ProfileSecondaryLanguageSubFragment::class.java) != null })
        tapButton(step(main, ProfileSecondaryLanguageSubFragment::class.java)!!)
        // the categories the server offers, to choose from
        assertTrue(settle { (step(main, ProfileCategoriesSubFragment::class.java)?.let { all(it) }?.count { it is CheckBox } ?: 0) == 3 })
        assertEquals("sv", model.mainLanguageData.value)
        assertEquals(1, AppHost.backend!!.profiles("new.reader@example.com").single().get("avatar_id").asInt)   // PUT default_profile
    }

    @Test
    fun anEmptyProfileNameIsRefusedAsTheFormRefusesIt() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        clickInMenuHeader(main, ViewIds.add_profile_view)
        assertTrue(AppHost.idleUntil {
            profileDialog(main)?.childFragmentManager?.fragments?.firstOrNull { it is ProfileEditCreateSubFragment }?.view != null
        })
        val model = ViewModelProvider(profileDialog(main)!!)[ProfileViewModel::class.java]
        assertTrue(model.isNewProfile())
        val form = step(main, ProfileEditCreateSubFragment::class.java)!!
        choose(form, ViewIds.profileEditCreateGender, 0)
        choose(form, ViewIds.profileEditCreateBirthyear, 20)
        nameField(form).setText("Kid")
        assertTrue(settle { stepButton(form).isEnabled })
        nameField(form).setText("   ")
        assertTrue(settle { !stepButton(form).isEnabled })
    }
}

// ---- helpers of the profile tests

/**
 * The main thread's tasks one by one until [done]: while the who's-reading sheet shows, a Compose popup polls its
 * position every frame and the looper never idles (AppHost.idleUntil would not return).
 */
internal fun settle(timeoutMs: Long = 15000, done: () -> Boolean) = AppHost.runTasksUntil(timeoutMs, done)

/** Logs in as the family account (or another with its profiles) through the login dialog (as AppHost.launchLoggedIn) and waits for who's reading. */
internal fun loginFamily(email: String = "family@example.com"): MainPagerActivity {
    val main = AppHost.launch() as MainPagerActivity
    settle { main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") != null }
    val login = ViewModelProvider(main)[SignupLoginViewModel::class.java]
    login.onLinkClicked()
    login.getEmailText().value = email
    login.getPasswordText().value = "secret123"
    login.onPrimaryButtonClicked()
    assertTrue(settle { whoIsReading("Kid") != null })
    return main
}

/** The who's-reading sheet's row of the profile [name]. */
internal fun whoIsReading(name: String) = ShadowDialog.getShownDialogs().filter { it.isShowing }
    .flatMap { roots(it.window!!.decorView) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    .firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) &&
        n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == name } }

/**
 * Picks [name] in who's reading and waits until it is the active profile, the sheet has closed and the switch has
 * finished in the background (Home reloads then; the main screen closes its account menu then, were it open).
 */
internal fun pick(main: MainPagerActivity, name: String) {
    val before = homeRequests()
    whoIsReading(name)!!.config[SemanticsActions.OnClick].action!!.invoke()
    assertTrue(settle { PelmezaClient.getInstance().activeProfile?.name == name &&
        main.supportFragmentManager.findFragmentByTag("ProfileWhoDialog") == null && homeRequests() > before })
}

/** Runs the main thread's frames for [ms] of its clock. */
internal fun frames(ms: Long) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = SystemClock.uptimeMillis() + ms
    val stop = System.currentTimeMillis() + 5000
    while (SystemClock.uptimeMillis() < end && System.currentTimeMillis() < stop) {
        if (!looper.isIdle) looper.runOneTask() else ShadowSystemClock.advanceBy(Duration.ofMillis(16))
    }
}

internal fun homeRequests() = AppHost.backend!!.requests.count { it == "GET /cg/context/home" }

/** The view of the profile dialog's step of [type], once shown. */
internal fun step(main: MainPagerActivity, type: Class<*>) =
    profileDialog(main)?.childFragmentManager?.fragments?.firstOrNull { type.isInstance(it) && it.isResumed }?.view

/** Taps the step's primary button (next, save, done, start reading). */
internal fun tapButton(step: View) {
    val button = stepButton(step)
    assertTrue(settle { button.hasOnClickListeners() })   // the binding sets its listener at its next frame
    assertTrue("the step's button is disabled", button.isEnabled)
    button.performClick()
}

/** Taps the Home card of the issue (scrolled to it). */
internal fun openCard(main: MainPagerActivity, issueId: String) = tapCell({ main.window.decorView }) { it.issue?.id == issueId }

/** Taps the content gate's card of the item that [match]es, under [root] (scrolled to it). */
internal fun tapCell(root: () -> View?, match: (Item) -> Boolean) {
    var card: View? = null
    assertTrue(AppHost.idleUntil {
        for (list in root()?.let { all(it) }.orEmpty().filterIsInstance<RecyclerView>().filter { it.isShown }) {
            val adapter = list.adapter as? CellAdapter ?: continue
            val position = adapter.currentList.indexOfFirst { it.item?.let(match) == true }
            if (position < 0) continue
            card = list.findViewHolderForAdapterPosition(position)?.itemView
            if (card == null) list.scrollToPosition(position)
        }
        card != null
    })
    var view: View = card!!
    while (!view.hasOnClickListeners() && view is ViewGroup) view = view.getChildAt(0)
    view.performClick()
}

internal fun all(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

/** Opens the account menu and clicks a view of its profile header. */
internal fun clickInMenuHeader(main: MainPagerActivity, id: Int) {
    assertTrue(AppHost.tapTopBar(main, main.getString(StringIds.str_account)))
    assertTrue(settle { ShadowDialog.getShownDialogs().any { it.isShowing && it.window!!.decorView.findViewById<View>(id) != null } })
    val menu = ShadowDialog.getShownDialogs().last { it.isShowing && it.window!!.decorView.findViewById<View>(id) != null }
    menu.window!!.decorView.findViewById<View>(id)!!.performClick()
    AppHost.idleUntil { true }
}

/** Types [pin] into the PIN dialog's field, as a user does. */
internal fun typePin(main: MainPagerActivity, pin: String) {
    val dialog = (main.supportFragmentManager.findFragmentByTag("PinCodeDialogFragment") as DialogFragment).dialog!!
    val field = { roots(dialog.window!!.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
        .firstOrNull { it.config.contains(SemanticsActions.SetText) } }
    assertTrue(settle { field() != null })
    field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(pin))
}

/** The text field of the profile form's name, as shown. */
internal fun nameField(form: View): EditText =
    form.findViewById<View>(ViewIds.profileEditCreateName)!!.findViewById<EditText>(ViewIds.rdsInternalInputEditText)!!.also { assertTrue(it.isShown) }

/** Opens a drop-down of the profile form (gender, year of birth) and taps the item at [position] of its list. */
internal fun choose(form: View, dropDownId: Int, position: Int) {
    val dropDown = form.findViewById<View>(dropDownId)!!.findViewById<DropDown>(ViewIds.rdsInternalDropDown)!!
    assertTrue(settle { dropDown.isShown && dropDown.isEnabled && dropDown.width > 0 })   // laid out, to anchor its list
    dropDown.performClick()
    val list = ShadowListPopupWindow.getLatestListPopupWindow()
    assertTrue(list.isShowing)
    list.performItemClick(position)
}

/** The step's primary button (next, save, done, start reading). */
internal fun stepButton(step: View) = all(step).first { it.id == R.id.rdsInternalPrimaryButtonButton && it.isShown }

internal fun profileDialog(main: MainPagerActivity) =
    main.supportFragmentManager.findFragmentByTag("ProfileDialogFragment") as ProfileDialogFragment?
