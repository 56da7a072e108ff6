/*
 * Builds a cover-preview dialog fragment from a prepared argument bundle and shows it through the
 * given fragment manager; the coroutine scope is not used.
 */
package com.pelmeza.di.popupmenu

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.pelmeza.client.fragments.CoverPreviewDialogFragment
import kotlinx.coroutines.CoroutineScope

internal class PopupMenuEventHandlerHandleShowPreviewCoverDialogClosure3(
    private val arguments: Bundle,
    private val fragmentManager: FragmentManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val coverPreviewDialog = CoverPreviewDialogFragment()
        // Set before show, so the dialog has its arguments when it is created.
        coverPreviewDialog.arguments = arguments
        coverPreviewDialog.show(
            fragmentManager,
            CoverPreviewDialogFragment.COVER_PREVIEW_KEY,
        )
    }
}
