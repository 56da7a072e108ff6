/*
 * Builds tagged TimberLogger instances, either directly or as defaults of static composition
 * locals made per tag.
 */
package helpers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

import timber.log.Timber

// Builds a composition local whose default logger uses the given tag
private val tagFactory: (String) -> ProvidableCompositionLocal<Timber.Tree> =
    { tag -> staticCompositionLocalOf { createLogger(tag) } }

private fun createLogger(tag: String): Timber.Tree {
    // Used only as the owner; since tag is non-null, the logger's tag comes from tag instead.
    val prefix = "Compose"
    return TimberLogger(prefix, tag)
}

fun getTagFactory(): (String) -> ProvidableCompositionLocal<Timber.Tree> = tagFactory

fun taggedLogger(
    tag: String,
) = TimberLogger(tag)
