/*
 * A suspending function object that hides the given bottom sheet. It ignores its CoroutineScope
 * argument and suspends until SheetState.hide completes.
 */
package com.pelmeza.client.reader.tableOfContents

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

// Hides the sheet after an article has been picked
@ExperimentalMaterial3Api
internal class TableOfContentsViewTableOfContentsViewClosure5x1x1x1x1x1x1(
    private val sheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
