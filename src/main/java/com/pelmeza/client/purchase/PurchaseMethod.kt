package com.pelmeza.client.purchase

import events.PurchaseMessageEvent
import android.app.Activity
import app.resources.StringIds
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient
import com.pelmeza.di.eventflow.EventBus
import logging.LogFactory

/**
 * Startup state is kept in three flags. It is starting up while neither startupCompleted nor
 * startupFailed is set.
 */
abstract class PurchaseMethod(private var listener: PurchaseListener) {
    private var startupFailed = false
    private var startupCompleted = false
    private var canPay = false

    /**
     * Starts up this purchase method.
     */
    abstract fun initialize()

    abstract fun onPause()

    abstract fun onResume()

    /**
     * Retries a failed startup.
     */
    abstract fun retryPurchases()

    abstract fun restorePurchases()

    /**
     * Starts the purchase flow.
     *
     * @param activity  The activity making the purchase call.
     */
    abstract fun startPurchase(activity: Activity)
    abstract fun getDescription(): String
    abstract fun getStateText(): String
    abstract fun getButtonText(): String

    protected fun getStringResource(resourceId: Int): String {
        return PelmezaClient.instance().appContext.resources.getString(resourceId)
    }

    protected fun getListener(): PurchaseListener {
        return listener
    }

    interface PurchaseListener {
        /**
         * Called when the startup phase has ended, whether it succeeded or failed.
         */
        fun onStartupComplete()

        fun onStartupFailed()

        fun onStateChanged()

        /** A purchase flow started: show that it is in progress. */
        fun onPurchaseStarted() {}

        /** The purchase flow ended without a completed purchase: stop showing progress. */
        fun onPurchaseFailed() {}
    }

    /**
     * Whether the startup phase for this PurchaseMethod is complete.
     */
    fun isReady(): Boolean {
        return startupCompleted
    }

    /**
     * @return true if startup is completed and it is possible to purchase.
     */
    fun isReadyAndCanPay(): Boolean {
        // canPay only counts once startup has completed.
        return startupCompleted && canPay
    }

    /**
     * @return true if an error was encountered during startup.
     */
    fun hasStartupFailedBoolean(): Boolean {
        return startupFailed
    }

    /**
     * @return Whether it is currently initializing the process to be able to purchase something.
     */
    fun isStartingUp(): Boolean {
        return !startupCompleted && !startupFailed
    }

    /**
     * Marks this PurchaseMethod's startup phase as complete.
     */
    fun markStartupCompleted(canPay: Boolean) {
        startupCompleted = true
        this.canPay = canPay
        AppUtils.appendLog("Purchase", "setAllStartupCompleted: canPay:$canPay")
        // The listener is called synchronously and may be reached from a subclass constructor.
        listener.onStartupComplete()
    }

    /**
     * Marks this PurchaseMethod's startup phase as failed.
     */
    fun markStartupFailed() {
        startupFailed = true
        AppUtils.appendLog("Purchase", "setFailedToStartup")
        // Failure also reports onStartupComplete, as the listener contract says. Listeners tell
        // the outcomes apart with hasStartupFailedBoolean().
        listener.onStartupComplete()
    }

    /**
     * This raw setter and setStartupCompleted neither log nor notify the listener.
     */
    fun setStartupFailed(flag: Boolean) {
        startupFailed = flag
    }

    fun setStartupCompleted(flag: Boolean) {
        startupCompleted = flag
    }

    protected fun showMessage(message: String, isError: Boolean) {
        LogFactory.getLogger("Purchase").log(message)
        // The message is logged and also emitted as an event; isError tells receivers how to
        // present it.
        EventBus.getInstance().emit(PurchaseMessageEvent(message, isError))
    }

    fun checkEmailChanged(email: String) {
        val loginUsernamePref: String? = PelmezaClient.instance().preferences
            .getString("username", null)
        // No warning is shown when no username has been saved.
        if (loginUsernamePref != null) {
            // Case is ignored, so "Ann@x" and "ann@x" count as the same address.
            if (!email.equals(loginUsernamePref, ignoreCase = true)) {
                // Only show warning if both non-null and they are different.
                showMessage(
                    PelmezaClient.instance().appContext.resources.getString(StringIds.purchase_was_email) +
                            email + "\n" +
                            PelmezaClient.instance().appContext.resources.getString(StringIds.purchase_new_email) +
                            loginUsernamePref, false
                )
            }
        }
    }

    protected fun showUnableToProcess(extraText: String) {
        // extraText is only added after a blank line when it is non-empty, giving for example
        // "unable text\n\ndetail". An empty extraText adds nothing.
        showMessage(
            PelmezaClient.instance().appContext.resources.getString(StringIds.purchase_unable_to_process) +
                    (if (extraText.isNotEmpty()) "\n\n$extraText" else ""), true
        )
    }

    companion object
}
