/*
 * Starts a subscription refresh through AccountInfoHelper without blocking the caller. The work
 * runs in GlobalScope on the injected dispatcher, which is Main unless another is passed, so it is
 * not tied to any screen's lifetime.
 */
package com.pelmeza.client.accountinfo

import com.pelmeza.client.reader.ReaderErrorReport
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.eventflow.EventRelay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Refreshes the user's subscriptions and then shows the IAP dialog if needed.
 */
class SubscriptionManager @JvmOverloads constructor(
    private val eventRelay: EventRelay,
    private val accountInfoHelper: AccountInfoHelper,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    fun updateSubscriptionsAndShowIAPDialogIfNeeded(publicationType: Int, initFailureInfo: ReaderErrorReport?) {
        ErrorReporter.noOpSecond()
        // The call returns at once. Any Exception from the refresh is caught and reported, so it
        // never reaches GlobalScope's uncaught handler.
        GlobalScope.launch(coroutineDispatcher) {
            try {
                accountInfoHelper.refreshSubscriptions(publicationType, initFailureInfo)
            } catch (e: Exception) {
                MonitoringException(e).report()
            }
        }
    }
}
