package analytics

import com.bugsnag.android.Bugsnag

/**
 * The older analytics setup: ties the signed-in account to the error reports (Bugsnag user), at start-up
 * (PelmezaClient) and when the session is cleared. Does nothing until the reporter has been started.
 */
object AnalyticsInitializer {

    @JvmStatic
    fun init(accountId: String?) {
        setUserId(accountId)
    }

    @JvmStatic
    fun setUserId(userId: String?) {
        if (Bugsnag.isStarted()) {
            Bugsnag.setUser(userId, null, null)
        }
    }
}
