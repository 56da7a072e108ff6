package helpers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

import s7.a_2

// Builds a composition local whose default logger uses the given tag
private val tagFactory: (String) -> ProvidableCompositionLocal<a_2.b_2> =
    { tag -> staticCompositionLocalOf { createLogger(tag) } }

private fun createLogger(tag: String): a_2.b_2 {
    val prefix = "Compose"
    return TimberLogger(prefix, tag)
}

fun getTagFactory(): (String) -> ProvidableCompositionLocal<a_2.b_2> = tagFactory

fun taggedLogger(
    tag: String,
) = TimberLogger(tag)
