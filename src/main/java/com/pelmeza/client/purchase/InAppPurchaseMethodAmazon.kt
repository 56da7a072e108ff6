/*
 * Sells a subscription through the Amazon Appstore purchasing service by pairing the product list
 * fetched from the backend API with the product data Amazon returns for those SKUs. Construction
 * registers an AmazonPurchasingListener, and the public on* methods and handlePurchaseUpdate
 * accept Amazon's answers. initialize, restorePurchases and retryPurchases call resetState, which
 * clears state and, when an auth token exists, fetches products on an IO coroutine and then asks
 * Amazon for their data. Once Amazon data arrives, the first API product Amazon knows becomes the
 * active product, which drives the button text, description and startPurchase. Subscription
 * receipts are posted to the API, then fulfilled with Amazon.
 */
package com.pelmeza.client.purchase

import events.NavigationResetEvent
import android.app.Activity
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.Product
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.Receipt
import com.amazon.device.iap.model.UserData
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.AmazonPostReceipt
import com.pelmeza.client.parseddata.AmazonProduct
import com.pelmeza.client.parseddata.AmazonPurchaseResponse
import com.pelmeza.client.parseddata.ProductsAmazonHolder
import com.pelmeza.di.eventflow.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LogFactory
import resources.R

/**
 * Amazon Appstore in-app purchase method.
 */
class InAppPurchaseMethodAmazon(
    listener: PurchaseMethod.PurchaseListener
) : PurchaseMethod(listener) {

    /**
     * When true, the next onPause requests the full purchase history with getPurchaseUpdates(true)
     * instead of only recent updates, and clears the flag so this happens once.
     */
    private var restoreRequested = false

    // Amazon user data
    private var userId: String? = null
    /**
     * Set by onUserDataReceived; within this class these values are only stored and logged.
     */
    private var marketplace: String? = null

    // PelmezaApi
    private var productsHolder: ProductsAmazonHolder? = null

    // Product data
    private var activeProduct: ActiveProduct? = null
    /**
     * Amazon Product objects keyed by SKU. onAvailableProductData replaces the whole map,
     * onUnavailableSkus removes entries from it, and updateActiveProduct matches API product codes
     * against its keys.
     */
    private var productDataBySku: MutableMap<String, Product> = HashMap()
    /**
     * onAvailableProductData removes each SKU it receives from this set, and onUnavailableSkus
     * removes its SKUs from the map, so after either call no SKU is held in both.
     */
    private var unavailableSkus: MutableSet<String> = LinkedHashSet()

    /**
     * Registering at construction means responses to every later PurchasingService request made
     * here are routed to this instance, using the application context held by the client
     * singleton.
     */
    init {
        val purchasingListener: PurchasingListener = AmazonPurchasingListener(this)
        val appContext = PelmezaClient.instance().appContext
        PurchasingService.registerListener(appContext, purchasingListener)
    }

    /**
     * Assigns new empty collections instead of clearing the old ones, so a map or set handed in
     * earlier by a callback is not mutated.
     */
    private fun resetProductData() {
        productDataBySku = HashMap()
        unavailableSkus = LinkedHashSet()
    }

    /**
     * Null product codes are dropped and toSet removes duplicates. If no products holder has been
     * fetched yet, skus is null and Amazon is not asked. An empty product list still sends an
     * empty set.
     */
    private fun requestProductData() {
        val skus = productsHolder?.products?.mapNotNull { it.productCode }
        AppUtils.appendLog(TAG, "Amazon: PurchasingService.getProductData() $skus")
        if (skus != null) {
            PurchasingService.getProductData(skus.toSet())
        }
    }

    /**
     * Example: API products [A, B, C] with Amazon data for B and C make B active. The null check
     * keeps the first match while the loop runs on to the end.
     */
    private fun updateActiveProduct() {
        activeProduct = null
        val prodmap = productDataBySku
        productsHolder?.let { holder ->
            // The first Pelmeza product that Amazon also knows becomes the active one
            holder.products.forEach { rp ->
                prodmap[rp.productCode]?.let { ap ->
                    if (activeProduct == null) {
                        activeProduct = ActiveProduct(
                            mProduct = rp,
                            mAmazonProduct = ap
                        )
                    }
                }
            }
            // Runs only when a products holder exists, and reports true only if a match was found.
            // Without a holder, activeProduct stays null and the startup flags are left untouched.
            markStartupCompleted(activeProduct != null)
        }
    }


    private fun fetchAmazonProductsFromPelmezaApi() {
        // The API call runs off the main thread in GlobalScope, so the coroutine is not cancelled
        // with any screen.
        GlobalScope.launch(Dispatchers.IO) { // Run network call on IO dispatcher

            try {
                // Access api
                val mainApi = PelmezaClient.instance().apiV1.api
                // Fetch data
                val getAmazonProducts =
                    mainApi.getAmazonProducts(PelmezaClient.instance().requireAuthTokenStrict())
                // Must be stored before requestProductData, which reads the SKUs from this field.
                productsHolder = getAmazonProducts
                // Ask Amazon for the data of the fetched SKUs
                requestProductData()

                AppUtils.appendLog(TAG, "getAmazonProductsFromPelmezaApi: Success ")
                productsHolder?.products?.forEach { product ->
                    AppUtils.appendLog(TAG, "getAmazonProductsFromPelmezaApi: ${product.productCode}")
                }

            } catch (t: Throwable) {
                // Any throwable lands here, including a missing token from requireAuthTokenStrict
                // or a network error. If the API call itself throws, productsHolder keeps its
                // previous value.
                AppUtils.appendLog(TAG, "getAmazonProductsFromPelmezaApi: Failure 2")
                markStartupFailed()
            }
        }
    }

    private fun refreshActiveProduct() {
        updateActiveProduct()
    }

    /**
     * Runs on the IO coroutine started by handleSubscriptionPurchase, after the API has accepted
     * the receipt. userData is accepted but not read here.
     */
    private fun grantSubscription(
        purchaseResp: AmazonPurchaseResponse,
        receipt: Receipt,
        userData: UserData
    ) {
        val products = productDataBySku

        // This tests the whole Amazon product map, not the receipt's SKU. It takes this branch
        // only when no Amazon product data is loaded at all, and then reports UNAVAILABLE to
        // Amazon.
        if (!products.isNotEmpty()) {
            AppUtils.appendLog(
                TAG,
                "Buy subscription: SKU ${receipt.sku} is unavailable. ReceiptId ${receipt.receiptId}"
            )
            LogFactory.tag(TAG).warn("The SKU [${receipt.sku}] in the receipt is not valid anymore ")
            PurchasingService.notifyFulfillment(receipt.receiptId, FulfillmentResult.UNAVAILABLE)
            getListener().onStateChanged()
            return
        }

        // Grant subscription
        try {
            AppUtils.appendLog(
                TAG,
                "Buy subscription: Grant subscription SKU ${receipt.sku}. ReceiptId ${receipt.receiptId}"
            )
            // Everything below runs only when the API response carries subscriptions. With null
            // subscriptions, nothing is stored, no fulfillment is sent and the listener is not
            // notified.
            purchaseResp.subscriptions?.let { data ->
                PelmezaClient.instance().subscriptions = data
                // Emitted after the new subscriptions are stored, so that navigation resets
                // against the updated entitlement.
                EventBus.instance.emit(NavigationResetEvent().apply { reset = true })
                // A cancelled receipt is only logged, and no fulfillment is sent to Amazon for it.
                if (receipt.isCanceled) {
                    LogFactory.tag(TAG).warn("Subscription cancelled")
                } else {
                    // Notify Amazon that the entitlement was successfully delivered.
                   PurchasingService.notifyFulfillment(receipt.receiptId, FulfillmentResult.FULFILLED)
                }
                getListener().onStateChanged()
            }
        } catch (e: Throwable) {
            // Failures while storing, emitting or notifying are reported to the user as an
            // unable-to-process message, and the error text is appended to the log.
            AppUtils.appendLog(TAG, "Buy subscription: Grant subscription throwed exception e: ${e.message}")
            showUnableToProcess("Failed to grant entitlement purchase, with error ${e.message}")
        }
    }

    /**
     * Sends the Amazon user id and receipt id to the API on an IO coroutine. On success it checks
     * whether the account email changed and then grants the subscription. On an unsuccessful
     * response it shows the unable-to-process message.
     */
    private fun handleSubscriptionPurchase(receipt: Receipt, userData: UserData) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Send the Amazon receipt to the Pelmeza API
                AppUtils.appendLog(
                    TAG,
                    "Buy subscription: Call Pelmeza API with receipt id: ${receipt.receiptId}"
                )

                // Access api
                val mainApi = PelmezaClient.instance().apiV1.api

                val postAmazonReceipt = mainApi.postAmazonReceipt(
                    PelmezaClient.instance().requireAuthTokenStrict(),
                    AmazonPostReceipt(userData.userId, receipt.receiptId)
                )


                // A null purchaseResponse skips both branches.
                postAmazonReceipt.purchaseResponse?.let { purchaseResp ->
                    if (purchaseResp.success) {
                        purchaseResp.email?.let { email ->
                            checkEmailChanged(email)
                        }
                        grantSubscription(postAmazonReceipt, receipt, userData)

                    } else {
                        showUnableToProcess("Code: ${1}")
                    }

                }

                getListener().onPurchaseFailed()

            } catch (e: Throwable) {
                // The listener is told before the user sees the message with the exception text.
                getListener().onPurchaseFailed()
                showUnableToProcess("Failure: ${e.message}")
            }
        }
    }

    /**
     * Resets all internal state and starts a fresh fetch/initialization cycle.
     */
    private fun resetState() {
        // The flags are cleared first, so callers see an uninitialised state while the new fetch
        // runs. Without an auth token no fetch starts, and startup stays neither completed nor
        // failed.
        setStartupCompleted(false)
        setStartupFailed(false)
        activeProduct = null
        productsHolder = null
        productDataBySku = HashMap()
        unavailableSkus = LinkedHashSet()

        // Fetch Amazon products only when authenticated
        if (PelmezaClient.instance().hasAuthToken()) {
            fetchAmazonProductsFromPelmezaApi()
        }
    }

    /**
     * Clears the Amazon product data and recomputes the active product.
     */
    fun reloadProducts() {
        // The map is emptied first, so updateActiveProduct finds no match. activeProduct becomes
        // null and, if a products holder exists, startup is marked complete with false.
        resetProductData()
        updateActiveProduct()
    }

    /**
     * Handles updates for unavailable product SKUs.
     * @param unavailableSkus The set of SKU codes that are currently unavailable.
     */
    fun onUnavailableSkus(unavailableSkus: MutableSet<String>) {
        // Keeps the passed set itself as the new unavailable set, replacing the old one. The
        // active product is not recomputed here, so a removed SKU stays active until the next
        // refresh.
        this.unavailableSkus = unavailableSkus
        unavailableSkus.forEach { sku ->
            AppUtils.appendLog(TAG, "Amazon unavailable SKU callback: SKU: $sku")
            productDataBySku.remove(sku)
        }
    }

    /**
     * Handles newly available product metadata from Amazon.
     * @param productData The updated mapping of SKUs to [Product] instances.
     */
    fun onAvailableProductData(productData: MutableMap<String, Product>) {
        // Keeps the caller's map as the new product data, then recomputes the active product from
        // it.
        productDataBySku = productData

        productData.forEach { (sku, product) ->
            AppUtils.appendLog(TAG, "Amazon available SKU callback: SKU: $sku")
            unavailableSkus.remove(sku)
        }
        refreshActiveProduct()
    }

    /**
     * Processes a purchase update for the given [receipt] and [userData].
     * @param requestId The request identifier for tracking the update.
     * @param receipt The updated purchase receipt.
     */
    fun handlePurchaseUpdate(requestId: String, receipt: Receipt, userData: UserData) {
        // Only subscriptions are processed. Entitled and consumable receipts are ignored and never
        // fulfilled, and requestId is not used.
        when (receipt.productType) {
            ProductType.SUBSCRIPTION -> handleSubscriptionPurchase(receipt, userData)
            ProductType.ENTITLED,
            ProductType.CONSUMABLE -> {  /* no-op */ }
        }
    }

    /**
     * Shows a generic "purchase failed" message to the user.
     */
    fun onPurchaseFailed() {
        // The listener is notified first, then the localized purchase_failed text is shown.
        getListener().onPurchaseFailed()
        val errorMessage = PelmezaClient.instance().appContext.resources.getString(R.string.purchase_failed)
        showMessage(errorMessage, true)
    }


    /**
     * Stores user identity information from Amazon.
     * @param userId The Amazon user identifier.
     * @param marketplace The marketplace identifier associated with the user.
     */
    fun onUserDataReceived(userId: String?, marketplace: String?) {
        this.userId = userId
        this.marketplace = marketplace
        AppUtils.appendLog(TAG,
            "Amazon userdata callback: UserId: $userId Marketplace: $marketplace")
    }

    /**
     * Returns the premium access label unless the active product auto-renews, has a positive trial
     * and offers an introductory price. With type "Months" and duration 3, it gives "<try> 3
     * <months> <for free>", and a duration of 1 gives "1 <month>". Any type other than month or
     * seconds returns the premium label. trialDurationType must be non-null here, or the call
     * throws.
     */
    override fun getButtonText(): String {
        if (activeProduct != null) {
            activeProduct?.let { it ->
                if (it.mProduct.autorenew) {
                    // If the subscription highlights a free trial period,
                    // note that in the button label
                    if (it.mProduct.trialDuration > 0 && it.mProduct.offerIntroductoryPrice) {
                        val renewal = when {
                            it.mProduct.trialDurationType!!.contains(
                                "month",
                                ignoreCase = true
                            ) -> {
                                if (it.mProduct.trialDuration > 1) {
                                    "${it.mProduct.trialDuration} ${
                                        getStringResource(R.string.purchase_period_months)
                                    }"
                                } else {
                                    "1 ${getStringResource(R.string.purchase_period_month)}"
                                }
                            }

                            it.mProduct.trialDurationType == "seconds" -> {
                                // Integer division: 604800 gives 7 days. Anything under 172800
                                // seconds, including 0, shows the singular 1-day label.
                                val days = it.mProduct.trialDuration / 86400
                                if (days > 1) {
                                    "$days ${getStringResource(R.string.purchase_period_days)}"
                                } else {
                                    "1 ${getStringResource(R.string.purchase_period_day)}"
                                }
                            }

                            else -> {
                                return getStringResource(R.string.str_premium_access_button)
                            }
                        }

                        return getStringResource(R.string.purchase_try) + " " + renewal + " " + getStringResource(
                            R.string.purchase_forfree
                        )
                    }

                    return getStringResource(R.string.str_premium_access_button)
                } else {
                    return getStringResource(R.string.str_premium_access_button)
                }
            }
        }
        return getStringResource(R.string.str_premium_access_button)
    }

    /**
     * Builds a multi-line summary that pairs the API product code with Amazon's SKU, price, title,
     * icon URL and product type, or returns the fixed text when no product is active.
     */
    override fun getStateText(): String {

        activeProduct?.let {
            val amazonProduct = it.mAmazonProduct
            val disclaimer = "Active product: " + "\n" +
                    "  PelmezaProduct: SKU: ${it.mProduct.productCode}" + " " + "\n" +
                    "  AmazonProduct: SKU: ${amazonProduct.sku}" +
                    " price: ${amazonProduct.price} title: ${amazonProduct.title}" +
                    " smallIconUrl: ${amazonProduct.smallIconUrl}" +
                    " productType: ${amazonProduct.productType}"+ "\n"

            if (disclaimer.isNotEmpty()) {
                return disclaimer
            }
        }

        return "No active product"
    }

    /**
     * An auto-renewing product gives "<only> <price> / <period>". A non-renewing product gives
     * "<only> <price>". A missing Amazon price, an unrecognised renewal type or no active product
     * yields an empty string. renewalDurationType must be non-null for auto-renewing products.
     */
    override fun getDescription(): String {
        activeProduct?.let { it ->
            if (it.mProduct.autorenew) {
                val renewal = when {
                    it.mProduct.renewalDurationType!!.contains(
                        "month",
                        ignoreCase = true
                    ) -> {
                        // Unlike the button text, a single month gives the bare unit label with no
                        // number. For example, 12 gives "12 <months>", but 1 gives "<month>".
                        if (it.mProduct.renewalDuration > 1) {
                            "${it.mProduct.renewalDuration} ${
                                getStringResource(R.string.purchase_period_months)
                            }"
                        } else {
                            getStringResource(R.string.purchase_period_month)
                        }
                    }

                    it.mProduct.renewalDurationType == "seconds" -> {
                        // 2592000 seconds gives 30 days. Values of 172799 seconds or less show the
                        // bare day label.
                        val days = it.mProduct.renewalDuration / 86400
                        if (days > 1) {
                            "$days ${getStringResource(R.string.purchase_period_days)}"
                        } else {
                            getStringResource(R.string.purchase_period_day)
                        }
                    }

                    else -> {
                        return ""
                    }
                }

                return if (it.mAmazonProduct.price!=null) {
                    getStringResource(R.string.purchase_only) + " " + it.mAmazonProduct.price!! + " / " + renewal
                } else {
                    ""
                }

            } else {
                return if (it.mAmazonProduct.price!=null) {
                    getStringResource(R.string.purchase_only) + " " + it.mAmazonProduct.price!!
                } else {
                    ""
                }
            }
        }
        return ""
    }

    /**
     * With an active product, the listener is told the purchase started and Amazon's purchase flow
     * opens for the Amazon SKU. The result arrives asynchronously, and the returned request id is
     * only logged. Without an active product, a web view trial popup is shown instead.
     */
    override fun startPurchase(activity: Activity) {
        activeProduct?.let {
            val sku = it.mAmazonProduct.sku
            AppUtils.appendLog(TAG, "initializePurchase: Amazon: PurchasingService.purchase($sku)")
            getListener().onPurchaseStarted()
            val requestId = PurchasingService.purchase(sku)
            LogFactory.tag(TAG).info("onBuyMagazineClick: requestId ($requestId)")
        } ?: run {
            AppUtils.appendLog(TAG, "initializePurchase: No active product, use webview")
            WebViewLauncher.showTrialPopup(activity, false)
        }
    }

    /**
     * initialize, restorePurchases and retryPurchases run the same full reset; only their log text
     * differs.
     */
    override fun initialize() {
        AppUtils.appendLog(TAG, "onLoggedIn->Start")
        resetState()
    }

    override fun restorePurchases() {
        AppUtils.appendLog(TAG, "onLoggedOut->Start")
        resetState()
    }

    override fun retryPurchases() {
        AppUtils.appendLog(TAG, "onNetworkConnected->Start")
        resetState()
    }

    override fun onResume() {}

    /**
     * Requests Amazon user data every time. Purchase updates are requested only with an auth
     * token: the full history once after a restore request, otherwise only the updates since the
     * last sync.
     */
    override fun onPause() {
        // Fetch user data such as `Amazon UserId` and `Marketplace` values
        AppUtils.appendLog(TAG, "Amazon: PurchasingService.getUserData()")
        PurchasingService.getUserData()
        // Make a call to `getPurchaseUpdates` only when authenticated
        if (PelmezaClient.instance().hasAuthToken()) {
            AppUtils.appendLog(TAG, "Amazon: PurchasingService.getPurchaseUpdates(false)")
            // Sync retry / restore
            if (restoreRequested) {
                restoreRequested = false
                PurchasingService.getPurchaseUpdates(true)
                return
            }
            PurchasingService.getPurchaseUpdates(false)
        }
    }

    /**
     * Pairs the API's product settings (trial, renewal, autorenew, intro offer) with Amazon's
     * Product (SKU, price, title) for the same SKU.
     */
    private class ActiveProduct(
        val mProduct: AmazonProduct,
        val mAmazonProduct: Product
    )

    companion object {
        private const val TAG = "InAppPurchaseAmazon"
    }
}
