/*
 * Compose view that draws interactive headline boxes over a page and passes taps on to a callback.
 * Lists given to setHeadlineBoxes are held in Compose state, so Content recomposes. It then has
 * HeadlineBoxMapper map them, with the matrix and highlight state, into the list that
 * InteractiveHeadlineAnimatedBoxView draws.
 */
package com.pelmeza.client.reader.interactiveheadlines

import headlineboxes.HeadlineBoxMapper
import headlineoverlay.HeadlineOverlayState
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.pelmeza.client.reader.interactiveheadlines.animatedbox.InteractiveHeadlineAnimatedBoxView

class InteractiveHeadlineOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AbstractComposeView(context, attrs, defStyle) {
    private val headlineAreaState = mutableStateOf<List<Any>>(emptyList())
    private var _relativeHeadlineArea by headlineAreaState
    /**
     * matrix and highlightState are plain fields, not Compose state, so changing only them does
     * not by itself cause a recomposition.
     */
    private var matrix: Matrix = Matrix()
    private var highlightState: HeadlineOverlayState = HeadlineOverlayState.initial()
    /**
     * The default does nothing, so taps are ignored until a caller sets this.
     */
    var onHeadlineClick: (String) -> Unit = {}

    @Composable
    override fun Content() {
        val list = remember(_relativeHeadlineArea, matrix, highlightState) { HeadlineBoxMapper.map(_relativeHeadlineArea, matrix, highlightState) }
        // The callback property is read at tap time, so a later reassignment takes effect without
        // recomposing. The tapped item reaches it as its toString text.
        InteractiveHeadlineAnimatedBoxView(list) { onHeadlineClick(it.toString()) }
    }

    @Suppress("unused")
    fun setHeadlineBoxes(boxes: List<Any>) {
        // Writing the delegated state schedules Content to recompose, and the remembered mapping
        // is recomputed for the new list.
        _relativeHeadlineArea = boxes
    }
}
