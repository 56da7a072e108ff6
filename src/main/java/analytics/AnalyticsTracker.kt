package analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import preferences.PreferenceStore

/**
 * Network state for the screens and download code that must not go online blindly
 * (built once per activity-retained scope from the application context).
 */
class AnalyticsTracker(private val context: Context) {

    fun isConnected(): Boolean = NetworkChecker.isConnected(context)

    /** Downloads need a connection, and on a metered network the user's "cellularData" permission. */
    fun isDownloadAllowed(): Boolean {
        if (!isConnected()) return false
        return !NetworkChecker.isMetered(context) || PreferenceStore(context).getBoolean("cellularData", true)
    }

    object NetworkChecker {

        @JvmStatic
        fun isConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val network = manager.activeNetwork ?: return false
            val capabilities = manager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        @JvmStatic
        fun isMetered(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return true
            return manager.isActiveNetworkMetered
        }
    }
}
