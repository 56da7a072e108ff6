package com.pelmeza.purchase

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resources.StringIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.R
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.purchase.InAppPurchaseMethodGoogle
import com.pelmeza.client.purchase.PurchaseManager
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Buying a subscription from the account screen (Google Play Billing, whose store isn't on this device: a test
 * stands in for its answers), the trial and account-on-hold modals, and refer a friend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class PurchaseTest {

    @Test
    fun thePurchaseDialogOffersTheServersProductAtThePlayPrice() {
        val main = AppHost.launchLoggedIn("free@example.com", "secret123")
        openPurchaseDialog(main)
        assertEquals(listOf("premium_monthly_gb"), playAnswersProducts())
        val price = "${main.getString(StringIds.purchase_only)} £4.99 / ${main.getString(StringIds.purchase_period_month)}"
        assertTrue(AppHost.idleUntil { price in AppHost.visibleTexts(main) })
        assertTrue(AppHost.visibleTexts(main).toString(), buyText(main) in AppHost.visibleTexts(main))
    }

    @Test
    fun buyingWithoutThePlayStoreEndsUnpaid() {
        val main = AppHost.launchLoggedIn("free@example.com", "secret123")
        openPurchaseDialog(main)
        playAnswersProducts()
        assertTrue(AppHost.idleUntil { buyText(main) in AppHost.visibleTexts(main) })
        clickText(main, buyText(main))
        val refused = main.getString(StringIds.purchase_unable_to_process)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).any { it.startsWith(refused) } })
        assertFalse(AppHost.backend!!.requests.contains("POST /v1/inapp/google"))
        assertFalse(PelmezaClient.getInstance().hasPremiumSubscription())
    }

    @Test
    fun aPurchasePlayConfirmsIsGrantedByTheServerAndShownOnTheAccount() {
        val main = AppHost.launchLoggedIn("free@example.com", "secret123")
        openPurchaseDialog(main)
        playAnswersProducts()
        AppHost.backend!!.storePurchases["play-token-1"] = "premium_monthly_gb"
        playReportsPurchase("premium_monthly_gb", "play-token-1")
        assertTrue(AppHost.idleUntil { PelmezaClient.getInstance().hasPremiumSubscription() })
        assertTrue(AppHost.backend!!.requests.contains("POST /v1/inapp/google"))

        closePurchaseDialog(main)
        select(main, ViewIds.bottom_menu_account)
        val google = main.getString(StringIds.str_account_information_purchase_google)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).any { google in it } })
    }

    @Test
    fun aPurchaseOfAProductNotOfferedToTheAccountIsRefused() {
        val main = AppHost.launchLoggedIn("free@example.com", "secret123")
        openPurchaseDialog(main)
        playAnswersProducts()
        // Play confirms it, but it is the Swedish product: the server didn't offer it to this British account
        AppHost.backend!!.storePurchases["play-token-2"] = "premium_monthly_se"
        playReportsPurchase("premium_monthly_se", "play-token-2")
        val refused = main.getString(StringIds.purchase_unable_to_process)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).any { it.startsWith(refused) } })
        assertTrue(AppHost.backend!!.requests.contains("POST /v1/inapp/google"))
        assertFalse(PelmezaClient.getInstance().hasPremiumSubscription())
    }

    @Test
    fun closingThePurchaseDialogWithATrialToStartShowsTheTrialModal() {
        val main = AppHost.launchLoggedIn("trial@example.com", "secret123")
        openPurchaseDialog(main)
        closePurchaseDialog(main)
        assertTrue(AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("trialModal") != null })
        assertTrue(AppHost.idleUntil { main.getString(StringIds.demo_header) in AppHost.visibleTexts(main) })
    }

    @Test
    fun aSubscriptionSuspendedOutsidePlayShowsTheAccountOnHoldModal() {
        val main = AppHost.launchLoggedIn("onhold@example.com", "secret123")
        select(main, ViewIds.bottom_menu_account)   // the account screen asks the server for the subscriptions
        assertTrue(AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("SydeVelFragment") != null })
        assertTrue(AppHost.idleUntil { main.getString(StringIds.str_account_hold_title) in AppHost.visibleTexts(main) })
    }

    @Test
    fun aPremiumAccountSharesItsReferralLink() {
        val main = AppHost.launchLoggedIn("premium@example.com", "secret123")
        val refer = menu(main).findViewById<View>(ViewIds.add_friend_view)!!
        assertEquals(View.VISIBLE, refer.visibility)
        refer.performClick()
        val link = "https://www.periodica.example/invite/1001?source=android"
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).contains(link) })
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/referral/link"))
        val dialog = main.supportFragmentManager.findFragmentByTag("referafriend") as DialogFragment
        val share = dialog.requireView().findViewById<View>(R.id.shareLinkButton)!!.findViewById<TextView>(R.id.rdsInternalPrimaryButtonButton)!!
        assertEquals(main.getString(StringIds.str_refer_a_friend_dialog_message_free_month), share.text.toString())
        assertTrue("the share button is disabled", share.isEnabled)
        share.performClick()
        var chooser: Intent? = null
        AppHost.idleUntil { chooser = shadowOf(main).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        assertEquals(link, chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aFreeAccountIsNotOfferedReferAFriend() {
        val main = AppHost.launchLoggedIn("free@example.com", "secret123")
        assertEquals(View.GONE, menu(main).findViewById<View>(ViewIds.add_friend_view)!!.visibility)
    }

    // ---- helpers: the account screen's buy button, and Play's answers, which only a test gives here

    private fun openPurchaseDialog(main: MainPagerActivity) {
        select(main, ViewIds.bottom_menu_account)
        val buy = main.getString(StringIds.str_account_information_buy)
        assertTrue(AppHost.idleUntil { buy in AppHost.visibleTexts(main) })
        clickText(main, buy)
        assertTrue(AppHost.idleUntil {
            (main.supportFragmentManager.findFragmentByTag("InAppPurchaseDialogFragment") as? DialogFragment)?.view != null
        })
    }

    /** The buy button of the British product: its free week, from Play's offer, as the server's product has one. */
    private fun buyText(main: MainPagerActivity) = "${main.getString(StringIds.now)} 7 ${main.getString(StringIds.purchase_period_days)} " +
        main.getString(StringIds.purchase_forfree)

    private fun closePurchaseDialog(main: MainPagerActivity) {
        val dialog = main.supportFragmentManager.findFragmentByTag("InAppPurchaseDialogFragment") as DialogFragment
        dialog.requireView().findViewById<View>(ViewIds.close_button)!!.performClick()
        AppHost.idleUntil { true }
    }

    /** Play answers the app's product query with the products it asks for; returns their codes. */
    private fun playAnswersProducts(): List<String> {
        val google = PurchaseManager.getPurchaseMethod() as InAppPurchaseMethodGoogle
        assertTrue(AppHost.idleUntil { google.getProductCodes() != null && PurchaseManager.hasStartupFailed() })
        val codes = google.getProductCodes()!!
        val create = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        google.setAvailableProducts(codes.map { create.newInstance(playProductJson(it)) })
        return codes
    }

    private fun playProductJson(code: String) = """{"productId":"$code","type":"subs","title":"Premium","name":"Premium",
        "description":"All magazines","skuDetailsToken":"details-$code","subscriptionOfferDetails":[{"offerIdToken":"offer-$code",
        "basePlanId":"monthly","offerTags":[],"pricingPhases":[
        {"priceAmountMicros":0,"priceCurrencyCode":"GBP","formattedPrice":"Free","billingPeriod":"P1W","recurrenceMode":2,"billingCycleCount":1},
        {"priceAmountMicros":4990000,"priceCurrencyCode":"GBP","formattedPrice":"£4.99","billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""

    /** Play reports a completed purchase to the listener the app registered with its billing client. */
    private fun playReportsPurchase(product: String, token: String) {
        val google = PurchaseManager.getPurchaseMethod() as InAppPurchaseMethodGoogle
        val listener = InAppPurchaseMethodGoogle::class.java.getDeclaredField("mGoogleListener")
            .apply { isAccessible = true }.get(google) as PurchasesUpdatedListener
        val purchase = Purchase("""{"productId":"$product","purchaseToken":"$token","purchaseState":0,"acknowledged":false}""", "signature")
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
    }

    private fun menu(main: MainPagerActivity) = AppHost.accountMenu(main)

    private fun select(main: MainPagerActivity, item: Int) {
        val nav = menu(main)
        nav.menu.performIdentifierAction(item, 0)
        AppHost.idleUntil { true }
    }

    /** Clicks the shown view with [text], or its nearest ancestor that takes clicks. */
    private fun clickText(main: MainPagerActivity, text: String) {
        fun walk(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        val roots = listOf(main.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        var view: View? = roots.reversed().firstNotNullOfOrNull { walk(it) }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("\"$text\" is disabled", view!!.isEnabled)
        view.performClick()
        AppHost.idleUntil { true }
    }
}
