package com.pelmeza.client.articles

import android.view.View
import android.widget.FrameLayout

/**
 * Updates the visibility of the mini audio player container based on audio playing state.
 * If the GUI is hidden, it is toggled back on.
 */
internal class UnbundledArticlesReaderFragmentInitializeMiniAudioPlayerClosure(
    private val miniAudioPlayerContainer: FrameLayout,
    private val fragment: UnbundledArticlesReaderFragment,
) : (Boolean) -> Unit {
    /**
     * If the GUI is hidden, it is toggled back on whether the player is being shown or hidden.
     */
    fun updateMiniAudioPlayerVisibility(visible: Boolean) {
        miniAudioPlayerContainer.visibility = if (visible) View.VISIBLE else View.GONE
        if (fragment.guiVisible.not()) {
            fragment.onToggleGUI()
        }
    }

    override fun invoke(value: Boolean) {
        updateMiniAudioPlayerVisibility(value)
    }
}
