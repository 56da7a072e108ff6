/*
 * Throttles subscription fetches so a new one starts at most once every 20 minutes per instance,
 * reading time from the injected clock. updateSubscriptionsIfEnoughTimePassed asks isUpdateDue,
 * which both checks the interval and stamps the time. If an update is due, it launches the fetch
 * in GlobalScope on the given dispatcher.
 */
package com.pelmeza.client.accountinfo

import com.pelmeza.client.utils.MonitoringException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import time.Clock
import time.SystemClock
import java.util.concurrent.TimeUnit

class SubscriptionsUpdater @JvmOverloads constructor(
    private val accountInfoHelper: AccountInfoHelper,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val clock: Clock = SystemClock(),
) {

    // Starts far enough in the past that the first call always updates.
    private var lastUpdateMillis = -12_000_000L

    private fun isUpdateDue(): Boolean {
        val now = clock.nowMillis()
        // Example with the 1_200_000 ms interval: a last update at 1_000_000 and now at 1_600_000
        // leaves 600_000 ms, so no update runs. At 2_200_000 the remainder is 0 and the update
        // runs.
        val remaining = TIME_BETWEEN_UPDATES_MILLIS_NORMAL - (now - lastUpdateMillis)
        if (remaining > 0) {
            @Suppress("UNUSED_VARIABLE")
            val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(remaining)
            return false
        }
        // The time is stamped before the fetch starts, so a fetch that fails still blocks the next
        // one for the full interval.
        lastUpdateMillis = now
        return true
    }

    fun updateSubscriptionsIfEnoughTimePassed() {
        if (isUpdateDue()) {
            GlobalScope.launch(coroutineDispatcher) {
                try {
                    accountInfoHelper.fetchAndUpdateSubscriptions()
                } catch (e: Exception) {
                    MonitoringException(e).report()
                }
            }
        }
    }

    companion object {
        private val TIME_BETWEEN_UPDATES_MILLIS_NORMAL = TimeUnit.MINUTES.toMillis(20)
    }
}
