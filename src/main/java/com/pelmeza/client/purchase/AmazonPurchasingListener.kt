package com.pelmeza.client.purchase

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserDataResponse
import com.pelmeza.client.AppUtils

/**
 * Passes the Amazon Appstore's answers on to [InAppPurchaseMethodAmazon].
 */
class AmazonPurchasingListener(private val method: InAppPurchaseMethodAmazon) : PurchasingListener {

    override fun onUserDataResponse(response: UserDataResponse) {
        if (response.requestStatus == UserDataResponse.RequestStatus.SUCCESSFUL) {
            method.onUserDataReceived(response.userData.userId, response.userData.marketplace)
        } else {
            AppUtils.appendLog(TAG, "onUserDataResponse: ${response.requestStatus}")
            method.onUserDataReceived(null, null)
        }
    }

    override fun onProductDataResponse(response: ProductDataResponse) {
        if (response.requestStatus == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            method.onUnavailableSkus(response.unavailableSkus.toMutableSet())
            method.onAvailableProductData(response.productData.toMutableMap())
        } else {
            AppUtils.appendLog(TAG, "onProductDataResponse: ${response.requestStatus}")
            method.markStartupFailed()
        }
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        when (response.requestStatus) {
            PurchaseResponse.RequestStatus.SUCCESSFUL ->
                method.handlePurchaseUpdate(response.requestId.toString(), response.receipt, response.userData)
            PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                // The purchase is already owned: have the Appstore hand its receipt over again
                AppUtils.appendLog(TAG, "onPurchaseResponse: ALREADY_PURCHASED")
                PurchasingService.getPurchaseUpdates(true)
            }
            else -> {
                AppUtils.appendLog(TAG, "onPurchaseResponse: ${response.requestStatus}")
                method.onPurchaseFailed()
            }
        }
    }

    override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
        if (response.requestStatus != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            AppUtils.appendLog(TAG, "onPurchaseUpdatesResponse: ${response.requestStatus}")
            return
        }
        for (receipt in response.receipts) {
            method.handlePurchaseUpdate(response.requestId.toString(), receipt, response.userData)
        }
        if (response.hasMore()) {
            PurchasingService.getPurchaseUpdates(false)
        }
    }

    private companion object {
        const val TAG = "InAppPurchaseAmazon"
    }
}
