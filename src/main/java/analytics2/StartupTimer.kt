/*
 * Measures time from construction using SystemClock.elapsedRealtime and reports it through
 * SendGA.sendTiming; each reportElapsed call sends the time since construction, so repeated calls
 * send growing values.
 */
package analytics2

import android.os.SystemClock

import com.pelmeza.client.utils.SendGA

class StartupTimer {

    /**
     * Captured once when the timer is built; elapsedRealtime keeps counting during deep sleep, so
     * that time is included.
     */
    private val startTime: Long = currentTime()

    private fun currentTime(): Long {
        return SystemClock.elapsedRealtime()
    }

    private fun sendEvent(elapsed: Long, category: String, name: String, label: String?) {
        SendGA.sendTiming(elapsed, category, name, label)
    }

    fun reportElapsed(category: String, name: String, label: String?) {
        sendEvent(currentTime() - startTime, category, name, label)
    }
}
