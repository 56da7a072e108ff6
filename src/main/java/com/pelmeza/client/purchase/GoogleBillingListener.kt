package com.pelmeza.client.purchase

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient

/**
 * The Google Play billing connection of [InAppPurchaseMethodGoogle]: looks up the back end's product codes in
 * Play, launches purchases and hands the purchases Play reports back to the method.
 */
class GoogleBillingListener(private val method: InAppPurchaseMethodGoogle) :
    PurchasesUpdatedListener, BillingClientStateListener {

    private val billingClient: BillingClient = BillingClient.newBuilder(PelmezaClient.getInstance().appContext)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(this)
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        billingClient.launchBillingFlow(activity, params)

    fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                AppUtils.appendLog(TAG, "acknowledgePurchase: Failed with (${result.responseCode})")
            }
        }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            AppUtils.appendLog(TAG, "onBillingSetupFinished: Failed with (${result.responseCode})")
            method.markStartupFailed()
            return
        }
        queryProducts()
        // Purchases made while the app could not hand them to the back end
        val purchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(purchasesParams) { purchasesResult, purchases ->
            if (purchasesResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases.forEach { method.handlePurchaseUpdate(it) }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        AppUtils.appendLog(TAG, "onBillingServiceDisconnected")
        method.markStartupFailed()
    }

    private fun queryProducts() {
        val productCodes = method.getProductCodes().orEmpty()
        if (productCodes.isEmpty()) {
            method.setAvailableProducts(emptyList())
            return
        }
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productCodes.map { code ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(code)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            })
            .build()
        billingClient.queryProductDetailsAsync(params) { result, productDetails ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                method.setAvailableProducts(productDetails)
            } else {
                AppUtils.appendLog(TAG, "queryProductDetails: Failed with (${result.responseCode})")
                method.markStartupFailed()
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { method.handlePurchaseUpdate(it) }
            BillingClient.BillingResponseCode.USER_CANCELED ->
                method.reportPurchaseFailure(false, "onPurchasesUpdated", result.responseCode)
            else -> method.reportPurchaseFailure(true, "onPurchasesUpdated", result.responseCode)
        }
    }

    private companion object {
        const val TAG = "InAppPurchaseGoogle"
    }
}
