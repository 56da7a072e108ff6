/*
 * Arms a timeout per token: startTimeout stores a runnable under the token and schedules it after
 * timeoutMillis, 90 minutes by default. cancelTimeout removes and cancels that runnable. If it
 * fires, the launcher stops the token's work with reason 3.
 */
package scheduling

import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class DelayedTokenScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    private val lock = Any()
    private val runnables = mutableMapOf<StartStopToken, Runnable>()

    fun startTimeout(token: StartStopToken) {
        val runnable = Runnable {
            onTimeout(token = token)
        }
        synchronized(lock) {
            runnables[token] = runnable
        }
        runnableScheduler.scheduleWithDelay(timeoutMillis, runnable)
    }

    fun cancelTimeout(token: StartStopToken) {
        val existing = synchronized(lock) {
            // Only a token still in the map is cancelled; an unknown or already cancelled token
            // returns early.
            runnables.remove(token)
        } ?: return

        runnableScheduler.cancel(existing)
    }

    private fun onTimeout(token: StartStopToken) {
        launcher.stopWorkWithReason(token, 3)
    }
}
