package helpers

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Uses the current density, including font scale, so the result changes with the user's text size
 * setting.
 */
@Composable
fun dpToSp(value: Float): TextUnit {
    val density = LocalDensity.current
    with(density) {
        return value.dp.toSp()
    }
}

/**
 * The Charset overload of URLEncoder.encode exists on Android from API 33; older levels take the
 * charset name instead. Output is form encoding, so a space becomes "+".
 */
fun urlEncode(input: String): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        URLEncoder.encode(input, StandardCharsets.UTF_8)
    } else {
        URLEncoder.encode(input, "UTF-8")
    }
}

/**
 * Null passes through as null instead of being encoded.
 */
fun urlEncodeNullable(value: String?): String? {
    return value?.let { urlEncode(it) }
}

/**
 * Get the color from the theme
 *
 * @param context The context to get the theme from
 * @param attr The attribute to get the color from
 *
 * @return The color from the theme
 */
fun getThemeColor(context: Context?, attr: Int): Int {
    // A null context yields black without logging.
    if (context == null) return Color.BLACK
    val typedValue = TypedValue()
    val theme = context.theme
    val logger = taggedLogger("getThemeColor")

    try {
        // Resolve the attribute
        if (theme.resolveAttribute(attr, typedValue, true)) {
            // A nonzero resourceId means the attribute points at a resource;
            // ContextCompat.getColor resolves it, and a color state list gives its default color.
            val resourceId = typedValue.resourceId

            // If the resource ID is not 0, it is a color resource
            return if (resourceId != 0) {
                try {
                    // Get the color resource
                    ContextCompat.getColor(context, resourceId)
                } catch (e: android.content.res.Resources.NotFoundException) {
                    // If the color resource is not found, fall back to black
                    Color.BLACK
                }
            } else {
                // If the resource ID is 0, use the raw color data
                typedValue.data
            }
        } else {
            logger.w("Attribute not found: $attr")
        }
    } catch (e: Exception) {
        // Any exception during resolution is logged and falls through to black.
        logger.w("Error resolving theme color: ${e.message}")
    }

    // As a fallback, return a default color if the attribute is not found or an error occurs
    return Color.BLACK
}

/**
 * Get the color from the theme
 *
 * @param context The context to get the theme from
 * @param attr The attribute to get the color from
 *
 * @return The color from the theme
 */
fun getThemeColorToJava(context: Context?, attr: Int): Int {
    // Unlike getThemeColor, this returns typedValue.data and never looks up resourceId.
    if (context == null) return Color.BLACK
    val typedValue = TypedValue()
    val theme = context.theme
    val logger = taggedLogger("getThemeColorToJava")

    try {
        // Resolve the attribute directly
        if (theme.resolveAttribute(attr, typedValue, true)) {
            // Directly return the data as the color
            return typedValue.data
        } else {
            logger.w("Attribute not found: $attr")
        }
    } catch (e: Exception) {
        logger.w("Error resolving theme color: ${e.message}")
    }

    // Return black as a fallback in case of failure
    return Color.BLACK
}

@Composable
fun spToDp(value: TextUnit): Float {
    val density = LocalDensity.current
    with(density) {
        return value.toDp().value
    }
}

fun setNavigationBarsVisible(window: Window, visible: Boolean) {
    // R is API 30, where WindowInsetsController replaces systemUiVisibility flags. A null
    // insetsController leaves the bars unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // For Android 11 and above
        window.insetsController?.let { controller ->
            if (visible) {
                controller.show(android.view.WindowInsets.Type.navigationBars())
            } else {
                controller.hide(android.view.WindowInsets.Type.navigationBars())
                // Hidden bars reappear briefly on a swipe from the edge, then hide again. Showing
                // does not reset this behavior.
                controller.systemBarsBehavior =
                    android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    } else {
        // For Android 10 and below
        val decorView = window.decorView
        // Below API 30 the assignment replaces every systemUiVisibility flag rather than merging,
        // so other flags set on the decor view are cleared.
        val uiOptions = if (visible) {
            // Show the navigation bars
            View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            // Hide the navigation bars
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                // IMMERSIVE_STICKY lets a swipe reveal the bars only briefly, like the transient
                // behavior used on API 30 and later.
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        decorView.systemUiVisibility = uiOptions
    }
}
