/*
 * Keeps one shared lazy-list item lambda that emits an empty Spacer. Its only effect is bottom
 * padding equal to the theme's bottomSpacing.
 */
package com.pelmeza.client.reader.tableOfContents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.theme.RdsTheme

object TableOfContentsViewSingletons {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.padding(bottom = RdsTheme.typography.bottomSpacing)
        )
    }
}
