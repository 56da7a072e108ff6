package analytics

import android.os.Bundle

/** Where [InteractionAnalytics] hands its events (Firebase Analytics in the app). */
fun interface EventSender {
    fun logEvent(name: String, bundle: Bundle)
}
