package com.pelmeza.client.reader.tableOfContents

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/** What a reader page hosts on top of its pages: the table of contents sheet (shown when opened). */
object PageHost {
    @OptIn(ExperimentalMaterial3Api::class)
    val content: @Composable () -> Unit = {
        TableOfContentsView()
    }

    /** Hosts the page's sheets inside the calling composable. */
    @Composable
    operator fun invoke() {
        content()
    }
}
