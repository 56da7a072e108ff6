/*
 * Sells a subscription through Google Play Billing by pairing products listed by the app's own
 * back end with product details reported by Play. resetState clears all state and, when an auth
 * token exists, fetches the back-end list on an IO coroutine and creates the billing listener.
 * setAvailableProducts then stores Play details by product ID, and refreshSelectedProduct keeps
 * the first back-end product that has a Play match. Button text, description, debug text and
 * startPurchase all read that selected pair. A completed purchase is posted as a receipt to the
 * back end and acknowledged only after the back end returns subscriptions.
 */
package com.pelmeza.client.purchase

import events.NavigationResetEvent
import app.resources.StringIds
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.GoogleIAPProduct
import com.pelmeza.client.parseddata.GooglePostReceipt
import com.pelmeza.client.parseddata.GooglePurchaseResponse
import com.pelmeza.client.parseddata.ProductsGoogleIAPHolder
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.TextUtils2
import com.pelmeza.di.eventflow.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.app.Activity

class InAppPurchaseMethodGoogle(listener: PurchaseMethod.PurchaseListener) : PurchaseMethod(listener) {
    /**
     * Back-end product list; null before a successful fetch and after resetState, and its order
     * decides which product becomes selected.
     */
    private var productsHolder: ProductsGoogleIAPHolder? = null
    /**
     * First back-end product, in list order, that also has Play details; when null, the button
     * shows generic text, getDescription returns an empty string and startPurchase opens the web
     * view instead.
     */
    private var selectedProduct: ProductPair? = null

    /**
     * Assigned only after a successful back-end fetch; startPurchase and grantSubscriptionPurchase
     * read it, and reading a lateinit property before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGoogleListener: GoogleBillingListener

    /**
     * Play details keyed by Play productId, which refreshSelectedProduct matches against the
     * back-end productCode.
     */
    private val googleProducts: HashMap<String, ProductDetails> = hashMapOf()

    companion object

    /**
     * Takes the first offer's last phase with billingCycleCount 0, the count Play Billing uses for
     * a phase that recurs without end, or else that offer's last phase; for phases [free trial, 1
     * cycle; 4.99, count 0] it returns the 4.99 phase, and without offers it returns null.
     */
    private fun pickPricingPhase(p: ProductDetails): ProductDetails.PricingPhase? =
            p.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull { it.billingCycleCount == 0 }
                    ?: p.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.last()


    override fun getButtonText(): String {
        val pair = selectedProduct

        return if (pair == null) {
            getStringResource(StringIds.str_premium_access_button)
        } else {
            val product = pair.mProduct
            var trialPeriod = ""
            var priceText = ""

            // Introductory text is built only when the back-end product is auto-renewing and
            // flagged to offer an introductory price; every other case ends with the generic
            // button text.
            if (product.autorenew && product.offerIntroductoryPrice) {

                // Prefer an offer with a free phase or a limited number of cycles
                val offer = pair.mGoogleProduct.subscriptionOfferDetails?.firstOrNull { offer ->
                    offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } ||
                            offer.pricingPhases.pricingPhaseList.any { it.billingCycleCount > 0 }
                }
                             ?: pair.mGoogleProduct.subscriptionOfferDetails?.firstOrNull()

                // Phase preference within the chosen offer is a free phase, then one with a
                // limited cycle count, then the first phase; for [P1W free, P1M 4.99] the free
                // week wins and the button reads now, 7, days, then the free text.
                val introductoryPrice = offer?.pricingPhases?.pricingPhaseList?.firstOrNull { phase -> phase.priceAmountMicros == 0L }
                        ?: offer?.pricingPhases?.pricingPhaseList?.firstOrNull { phase -> phase.billingCycleCount > 0 }
                        ?: offer?.pricingPhases?.pricingPhaseList?.firstOrNull()


                if (introductoryPrice != null) {
                    // The six-week free product shows a fixed trial period
                    trialPeriod = if (pair.mGoogleProduct.productId == "com.pelmeza.googleiap.magazines.autorenewable.6weeks_free") {
                        val sixWeekTrialText = "6 ${getStringResource(StringIds.weeks)}"
                        sixWeekTrialText
                    } else {
                        formatPeriod(introductoryPrice.billingPeriod)
                    }
                    priceText = if (introductoryPrice.priceAmountMicros == 0L) {
                        getStringResource(StringIds.purchase_forfree)
                    } else {
                        "${getStringResource(StringIds.purchase_for)} ${introductoryPrice.formattedPrice}"
                    }

                    // trialPeriod is empty only when the phase's billingPeriod was empty, since
                    // formatPeriod returns unmatched input unchanged; the code then falls through
                    // to the generic text.
                    if (trialPeriod.isNotEmpty()) {
                        return "${getStringResource(StringIds.now)} $trialPeriod $priceText"
                    }
                }
            }

            // Reached when the flags are off, no phase was found, or the period text came out
            // empty.
            getStringResource(StringIds.str_premium_access_button)
        }
    }

    /**
     * Turns a billing period into localized text, either whole seconds or an ISO 8601 date
     * duration; anything it cannot read is returned as given.
     */
    fun formatPeriod(period: String): String {
        // Handle formats that are seconds, e.g. "604800" for a week
        if (period.matches("\\d+".toRegex())) {
            val seconds = period.toInt()
            // Integer division truncates, so 604800 gives 7 days, while anything under two days,
            // including 0, shows as 1 day.
            val days = seconds / 86400

            return if (days > 1) {
                "$days ${getStringResource(StringIds.purchase_period_days)}"
            } else {
                "1 ${getStringResource(StringIds.purchase_period_day)}"
            }
        }

        // Handle ISO 8601 format (e.g., "P1M", "P1W", etc.)
        val durationRegex = "P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?".toRegex()
        // find matches anywhere in the string and every group is optional, so "P" or a time-only
        // "PT1H" matches with all groups empty and ends up returned unchanged at the bottom.
        val matchResult = durationRegex.find(period)

        if (matchResult != null) {
            val years = matchResult.groupValues[1].toIntOrNull() ?: 0
            val months = matchResult.groupValues[2].toIntOrNull() ?: 0
            val weeks = matchResult.groupValues[3].toIntOrNull() ?: 0
            val days = matchResult.groupValues[4].toIntOrNull() ?: 0

            // Convert to months for monthly billing
            if (years > 0 || months > 0) {
                // "P1Y6M" gives 12 + 6 = 18 months.
                val totalMonths = (years * 12) + months
                return if (totalMonths > 1) {
                    "$totalMonths ${getStringResource(StringIds.purchase_period_months)}"
                } else {
                    "1 ${getStringResource(StringIds.purchase_period_month)}"
                }
            }

            // Convert weeks to days
            if (weeks > 0 || days > 0) {
                // "P2W3D" gives 2 * 7 + 3 = 17 days.
                val totalDays = (weeks * 7) + days
                return if (totalDays > 1) {
                    "$totalDays ${getStringResource(StringIds.purchase_period_days)}"
                } else {
                    "1 ${getStringResource(StringIds.purchase_period_day)}"
                }
            }
        }

        return period
    }

    /**
     * Tells the listener the purchase started before the flow is launched, so a launch failure
     * below is always preceded by onPurchaseStarted.
     */
    override fun startPurchase(activity: Activity) {
        selectedProduct?.let {

            val googleProduct = it.mGoogleProduct
            AppUtils.appendLog("InAppPurchaseGoogle", "initializePurchase: launchBillingFlow with ${googleProduct.productId}")
            getListener().onPurchaseStarted()

            val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(googleProduct)
                            .apply {
                                // Uses the first subscription offer's token; products without
                                // subscription offers are launched with no token.
                                it.mGoogleProduct.subscriptionOfferDetails?.firstOrNull()?.offerToken?.let { offerToken ->
                                    setOfferToken(offerToken)
                                }
                            }
                            .build()
            )
            val flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .apply {
                        // The account ID is attached only when TextUtils2 converts the client
                        // value to a non-null ID.
                        val incorrectAccountId = PelmezaClient.getInstance().incorrectAccountId
                        TextUtils2.toAccountIdOrNull(incorrectAccountId)?.let { setObfuscatedAccountId(it) }
                    }
                    .build()


            // Launch the billing flow
            val result = mGoogleListener.launchBillingFlow(activity, flowParams)

            // Neither OK nor USER_CANCELED produces anything here; every other code reports a
            // failure and shows the code in the error message.
            if (result.responseCode != BillingClient.BillingResponseCode.OK && result.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                AppUtils.appendLog("InAppPurchaseGoogle", "initializePurchase: Failed with (${result.responseCode})")
                reportPurchaseFailure(true, "initializePurchase", result.responseCode)
            }
        } ?: run {
            // With no selected product, the trial popup in the web view stands in for Play
            // billing.
            AppUtils.appendLog("InAppPurchaseGoogle", "initializePurchase: No active product, use webview")
            WebViewLauncher.showTrialPopup(activity, false)
        }
    }

    /**
     * Initialization, restore and retry all perform the same full reset and back-end refetch; no
     * Play purchase query happens in this class.
     */
    override fun initialize() {
        resetState()
    }

    override fun restorePurchases() {
        resetState()
    }

    override fun retryPurchases() {
        resetState()
    }

    override fun onResume() {}

    override fun onPause() {}

    /**
     * Debug text for the selected pair, listing only the first offer and each of its phases
     * through formatPeriod.
     */
    override fun getStateText(): String
        {
            val pair = selectedProduct ?: return "No active product"

            val googleProduct = pair.mGoogleProduct
            val rdProduct = pair.mProduct
            val offer = googleProduct.subscriptionOfferDetails?.firstOrNull()
            val pricingPhases = offer?.pricingPhases?.pricingPhaseList

            return buildString {
                append("Active product:\n")
                append("  AcmeProduct: SKU: ${rdProduct.productCode}\n")
                append("  GoogleProduct: ID: ${googleProduct.productId}")
                append(" title: ${googleProduct.title}")
                append(" description: ${googleProduct.description}")
                append(" type: ${googleProduct.productType}\n")

                offer?.let {
                    append("  Offer: ${it.offerToken}\n")
                    append("  Pricing phases: ${pricingPhases?.size ?: 0}\n")

                    pricingPhases?.forEachIndexed { index, phase ->
                        append("    Phase $index: ${phase.formattedPrice} for ${formatPeriod(phase.billingPeriod)}\n")
                    }
                }
            }
        }

    override fun getDescription(): String
        {
            val pair = selectedProduct ?: return ""
            // The price is the recurring phase from pickPricingPhase, while the period comes from
            // the back-end renewal fields, not from Play's billing period.
            val phase = pickPricingPhase(pair.mGoogleProduct) ?: return ""

            val price = phase.formattedPrice
            return if (pair.mProduct.autorenew) {

                val duration = when {
                    // Case-insensitive suffix match, so "month" and "Month" both count;
                    // renewalDuration 3 with price 9.99 yields "only 9.99 / 3 months", and a
                    // single month is shown without a number.
                    pair.mProduct.renewalDurationType?.endsWith("month", ignoreCase = true) == true -> {
                        val months = pair.mProduct.renewalDuration
                        if (months > 1) "$months ${getStringResource(StringIds.purchase_period_months)}"
                        else getStringResource(StringIds.purchase_period_month)
                    }
                    // Exact match on "seconds"; 2592000 / 86400 gives 30 days, and results of 0 or
                    // 1 show the singular day text.
                    pair.mProduct.renewalDurationType == "seconds" -> {
                        val days = pair.mProduct.renewalDuration / 86400
                        if (days > 1) "$days ${getStringResource(StringIds.purchase_period_days)}"
                        else getStringResource(StringIds.purchase_period_day)
                    }
                    else -> return ""
                }

                "${getStringResource(StringIds.purchase_only)} $price / $duration"
            } else
                "${getStringResource(StringIds.purchase_only)} $price"
        }

    /**
     * Couples the back-end product, which holds the renewal flags and durations, with the Play
     * details, which hold prices, offers and the offer token.
     */
    private class ProductPair(val mProduct: GoogleIAPProduct,
                              val mGoogleProduct: ProductDetails)

    /**
     * Clearing the Play details means refreshSelectedProduct finds no match and calls
     * markStartupCompleted with false until setAvailableProducts supplies new details.
     */
    fun reloadProducts() {
        googleProducts.clear()
        refreshSelectedProduct()
    }

    /**
     * Replaces the whole map rather than merging; a repeated productId keeps the last entry, and
     * every phase of every offer is logged before the selection is recomputed.
     */
    fun setAvailableProducts(productList: List<ProductDetails>) {
        googleProducts.clear()

        productList.forEach { productDetails ->
            AppUtils.appendLog("InAppPurchaseGoogle", "Google available product: ID: ${productDetails.productId}")
            googleProducts[productDetails.productId] = productDetails

            // Log offer details
            productDetails.subscriptionOfferDetails?.forEach { offer ->
                val pricingPhases = offer.pricingPhases.pricingPhaseList

                pricingPhases.forEachIndexed { index, phase ->
                    AppUtils.appendLog("InAppPurchaseGoogle", """
                                Offer token: ${offer.offerToken}
                                Phase $index:
                                - Billing period: ${phase.billingPeriod}
                                - Formatted price: ${phase.formattedPrice}
                                - Recurrence mode: ${phase.recurrenceMode}
                            """.trimIndent())
                }
            }
        }

        refreshSelectedProduct()
    }

    /**
     * Startup flags and all product state are cleared before any fetch so a stale product cannot
     * be shown; without an auth token nothing is fetched and startup remains not completed.
     */
    private fun resetState() {
        setStartupCompleted(false)
        setStartupFailed(false)
        selectedProduct = null
        productsHolder = null
        googleProducts.clear()

        if (PelmezaClient.getInstance().hasAuthToken())
            fetchGoogleProductsFromApi()
    }

    //--------------------------------------------------------------------------
    //region Fetch Products
    //--------------------------------------------------------------------------
    private fun refreshSelectedProduct() {
        // Cleared first so the null check below keeps the first match from this pass instead of an
        // older pair; the loop still visits every product but later matches are ignored.
        selectedProduct = null

        productsHolder?.products?.forEach { rdProduct ->
            googleProducts[rdProduct.productCode]?.let { googleProduct ->
                if (selectedProduct == null) {
                    // We found one for the first time.
                    selectedProduct = ProductPair(rdProduct, googleProduct)
                }
            }
        }

        markStartupCompleted(selectedProduct != null)
    }

    private fun fetchGoogleProductsFromApi() {
        // Runs on GlobalScope, so it is not tied to any screen's lifetime; success does not select
        // a product, which waits for setAvailableProducts.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val mainApiService = PelmezaClient.getInstance().apiV1.api
                val authToken = PelmezaClient.getInstance().requireAuthTokenStrict()
                productsHolder = mainApiService.getGoogleProducts(authToken)

                mGoogleListener = GoogleBillingListener(this@InAppPurchaseMethodGoogle)

                AppUtils.appendLog("InAppPurchaseGoogle", "getGoogleProductsFromAcmeApi: Success ")
                productsHolder?.products?.forEach { product ->
                    AppUtils.appendLog("InAppPurchaseGoogle", "getGoogleProductsFromAcmeApi: " + product.productCode)
                }
            } catch (ex: Throwable) {
                // Any throwable, from the token lookup, the network call or the listener
                // construction, marks startup failed.
                AppUtils.appendLog("InAppPurchaseGoogle", "getGoogleProductsFromApi: Failure\n" + ex.localizedMessage)
                markStartupFailed()
            }
        }
    }

    fun getProductCodes(): List<String>? {
        // Products with a null productCode are skipped, and the result is null when no back-end
        // list has been fetched.
        val productCodes = productsHolder?.products?.mapNotNull { product ->
            product.productCode?.let { it }
        }

        return productCodes
    }

    fun handlePurchaseUpdate(purchase: Purchase){
        // Skips purchases already acknowledged or not in the PURCHASED state, for example PENDING,
        // so repeated updates do not post the same receipt again.
        if (purchase.isAcknowledged || purchase.purchaseState != Purchase.PurchaseState.PURCHASED)
            return

        handleSubscriptionPurchase(purchase)
    }

    //endregion

    //--------------------------------------------------------------------------
    //region Subscription Purchase
    //--------------------------------------------------------------------------
    private fun handleSubscriptionPurchase(purchase: Purchase) {
        // The receipt is posted off the main thread; errors are handled inside the task.
        GlobalScope.launch(Dispatchers.IO) {
            handleSubscriptionPurchaseTask(purchase, this@InAppPurchaseMethodGoogle)
        }
    }

    /** Hands the purchase to the back end; when it grants the subscription, the purchase is acknowledged. */
    private suspend fun handleSubscriptionPurchaseTask(purchase: Purchase, method: InAppPurchaseMethodGoogle) {
        try {
            val client = PelmezaClient.getInstance()
            // Only the first product ID of the purchase is sent, and it is null when the purchase
            // lists none.
            val receipt = GooglePostReceipt(purchase.products.firstOrNull(), purchase.purchaseToken)
            val result = client.apiV1.api.postGoogleReceipt(client.requireAuthTokenStrict(), receipt)
            method.grantSubscriptionPurchase(result, purchase)
        } catch (e: Throwable) {
            AppUtils.appendLog("InAppPurchaseGoogle", "Buy subscription: Posting the receipt failed: " + e.message)
            // A failed post reports without a response code, so the message carries no number.
            method.reportPurchaseFailure(true, "handleSubscriptionPurchase", null)
        }
    }

    /**
     * The listener is always told of the failure; the user message and the monitoring report
     * happen only when showError is true, and code 3 would read as the message followed by "(3)".
     */
    fun reportPurchaseFailure(showError: Boolean, origin: String, code: Int?) {
        getListener().onPurchaseFailed()

        if (showError) {
            val errorMessage = PelmezaClient.getInstance().appContext
                    .getString(StringIds.purchase_unable_to_process)
            val finalMessage = code?.let {
                "$errorMessage ($it)"
            } ?: errorMessage
            showMessage(finalMessage, false)

            ErrorReporter.reportError(MonitoringException("InAppPurchaseMethodGoogle purchase failed: origin:$origin code:$code"))
        }
    }


    private fun grantSubscriptionPurchase(result: GooglePurchaseResponse, purchase: Purchase) {
        try {
            val productId = purchase.products.firstOrNull()
            val token = purchase.purchaseToken

            AppUtils.appendLog("InAppPurchaseGoogle", "Buy subscription: Grant subscription ProductId $productId. Token $token")
            val subscriptions = result.subscriptions
            // A response without subscriptions does nothing: no acknowledgement, no state change
            // and no error message.
            if (subscriptions != null) {
                // Order matters: subscriptions are stored before the full navigation reset so
                // rebuilt screens see them, and the purchase is acknowledged only after the back
                // end granted access.
                PelmezaClient.getInstance().setSubscriptions(subscriptions)
                val resetEvent = NavigationResetEvent()
                resetEvent.isFullReset = true
                EventBus.getInstance().emit(resetEvent)
                // Play Billing refunds purchases left unacknowledged for three days, so this call
                // is what makes the sale stick once entitlement is recorded.
                mGoogleListener.acknowledgePurchase(purchase.purchaseToken)
                getListener().onStateChanged()
            }
        } catch (e: Throwable) {
            // Any failure while granting, including the acknowledgement call, is logged and shown
            // through showUnableToProcess instead of reportPurchaseFailure.
            AppUtils.appendLog("InAppPurchaseGoogle", "Buy subscription: Grant subscription. Exception e: " + e.message)
            showUnableToProcess("Failed to grant entitlement purchase, with error " + e.message)
        }
    }

}
