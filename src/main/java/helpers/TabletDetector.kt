/*
 * Decides phone versus tablet from a Configuration: screens below the large layout size are
 * phones, and tablets are the rest. Every Context, Configuration and Composable entry point routes
 * to isPhoneConfiguration.
 */
package helpers

import android.content.Context
import android.content.res.Configuration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration

fun isPhone(context: Context): Boolean {
    val configuration = context.resources.configuration
    return isPhoneConfiguration(configuration)
}

fun isPhoneConfiguration(configuration: Configuration): Boolean {
    return !configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)
}

@Composable
fun rememberIsPhone(): Boolean {
    val configuration = LocalConfiguration.current
    // remember has no key, so the result stays fixed for this composition even if the
    // configuration later changes.
    return remember {
        isPhoneConfiguration(configuration)
    }
}

object TabletDetector {

    @Composable
    fun isPhone(): Boolean = rememberIsPhone()

    @Composable
    fun isTablet(): Boolean = !rememberIsPhone()

    @JvmStatic
    fun isTablet(context: Context): Boolean = !helpers.isPhone(context)

    @JvmStatic
    fun isTablet(configuration: Configuration): Boolean = !isPhoneConfiguration(configuration)
}
