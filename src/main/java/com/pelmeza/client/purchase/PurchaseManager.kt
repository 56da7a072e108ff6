/*
 * Singleton that picks one PurchaseMethod for the device and acts as that method's listener. It
 * passes each callback on to every registered listener, and it hands each query and lifecycle call
 * straight to the chosen method. On first access it registers a connectivity receiver that retries
 * a failed startup when the network returns. It starts the method only if the client already has
 * an auth token; otherwise initialize() must be called later.
 */
package com.pelmeza.client.purchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient
import logging.LogFactory
import analytics.AnalyticsTracker.NetworkChecker

object PurchaseManager: PurchaseMethod.PurchaseListener {

    /**
     * This is declared before purchaseMethod, so it already exists as an empty set if a method
     * calls back while it is being constructed. Because it is a set, adding the same listener
     * twice keeps a single entry.
     */
    private val listeners = mutableSetOf<PurchaseMethod.PurchaseListener>()
    /**
     * The method is chosen once, when the object is initialized. The Kindle Fire check runs first,
     * so it wins over the Huawei check.
     */
    private var purchaseMethod: PurchaseMethod = when {
        AppUtils.isKindleFire() -> InAppPurchaseMethodAmazon(this)

        AppUtils.isHuawei() -> PremiumPurchaseMethod(this)

        else -> InAppPurchaseMethodGoogle(this)
    }

    private val connectivityReceiver = ConnectivityReceiver()

    private class ConnectivityReceiver : BroadcastReceiver() {
        // This runs on every connectivity broadcast, but only a connected state goes on to
        // onNetworkAvailable.
        override fun onReceive(context: Context, intent: Intent) {
            if (NetworkChecker.isConnected(context)) {
                onNetworkAvailable()
            }
        }
    }

    init {
        val context = PelmezaClient.instance().appContext
        context.registerReceiver(connectivityReceiver,
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // Without an auth token the method is not started here; a later call to initialize()
        // starts it.
        if (PelmezaClient.instance().hasAuthToken()) {
            purchaseMethod.initialize()
        }
    }

    fun addListener(listener: PurchaseMethod.PurchaseListener) {
        listeners.add(listener)
    }

    override fun onStartupComplete() {
        // The set is iterated directly, so a listener must not add or remove listeners from inside
        // these callbacks.
        for (listener in listeners) {
            listener.onStartupComplete()
        }
    }

    fun logActivity(activityName: String) {
        LogFactory.getLogger("PurchaseManager").log("Activity $activityName")
    }

    override fun onStateChanged() {
        for (listener in listeners) {
            listener.onStateChanged()
        }
    }

    override fun onPurchaseStarted() {
        for (listener in listeners) {
            listener.onPurchaseStarted()
        }
    }

    override fun onPurchaseFailed() {
        for (listener in listeners) {
            listener.onPurchaseFailed()
        }
    }

    override fun onStartupFailed() {
        for (listener in listeners) {
            listener.onStartupFailed()
        }
    }

    /**
     * The result has the form "isReady:true isReadyAndCanPay: true isReadyAndError: false
     * isStartingUp: false state: " followed by the method's state text.
     */
    fun getStatusSummary(): String {
        return "isReady:" + isReady()
        .toString() + " isReadyAndCanPay: " + isReadyAndCanPay()
        .toString() + " isReadyAndError: " + hasStartupFailed()
        .toString() + " isStartingUp: " + isStartingUp()
        .toString() + " state: " + purchaseMethod.getStateText()
    }

    fun getPurchaseMethod(): PurchaseMethod? {
        return purchaseMethod
    }

    fun isReady(): Boolean {
        return purchaseMethod.isReady()
    }

    fun isReadyAndCanPay(): Boolean {
        return purchaseMethod.isReadyAndCanPay()
    }

    fun hasStartupFailed(): Boolean {
        return purchaseMethod.hasStartupFailedBoolean()
    }

    fun isStartingUp(): Boolean {
        return purchaseMethod.isStartingUp()
    }

    fun initialize() {
        purchaseMethod.initialize()
    }

    fun restorePurchases() {
        purchaseMethod.restorePurchases()
    }

    /**
     * Retries a failed startup when the network becomes available.
     */
    fun onNetworkAvailable() {
        // A startup that is still running or already complete is left alone, so repeated
        // connectivity broadcasts do not restart it.
        if (purchaseMethod.hasStartupFailedBoolean()) {
            purchaseMethod.retryPurchases()
        }
    }

    fun onPause() {
        purchaseMethod.onPause()
    }

    fun onResume() {
        purchaseMethod.onResume()
    }

    /**
     * Forgets the purchase state of the signed-out account: it starts up again on the next sign-in.
     */
    fun reset() {
        // Once both flags are false, isStartingUp() returns true and isReady() returns false.
        // isReadyAndCanPay() also returns false, because it requires startupCompleted, even though
        // canPay is not cleared.
        purchaseMethod.setStartupCompleted(false)
        purchaseMethod.setStartupFailed(false)
    }

    fun removeListener(listener: PurchaseMethod.PurchaseListener) {
        listeners.remove(listener)
    }
}
