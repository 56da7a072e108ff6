/*
 * Keeps the scrubber list in step with a 0..1 progress value. It jumps to whole pairs when
 * progress enters a new pair and scrolls by pixels within the same pair. lastIndex and
 * scrollOffset remember the current pair and the offset already applied, so later calls scroll
 * only the difference.
 */
package com.pelmeza.client.render

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.resources.Dimens

class ScrubberScrollHelper(context: Context, private val scrubberRecyclerView: ScrubberRecyclerView) {

    private var lastIndex = 0
    private var scrollOffset = 0

    /**
     * Pixel width of one pair: two thumbnails plus their side margins.
     */
    private val pairWidth: Float = context.resources.run { (getDimension(Dimens.scrubber_thumbnail_width) + getDimension(Dimens.reader_preview_thumbnail_side_margin)) * 2f }

    fun scrollTo(progress:Float, itemCount: Int) {
        val position = (progress * itemCount).toInt()
        if (position == 0) {
            scrubberRecyclerView.scrollToPosition(0)
            return
        }

        if (position >= itemCount - 2) {
            scrubberRecyclerView.scrollToPosition(itemCount - 1)
            return
        }

        val inc = 1f / itemCount.toFloat()

        val leftPosition = ((position - 1) / 2) * 2 + 1
        // Fraction through the current pair, e.g. itemCount 10 and progress 0.35 give position 3,
        // leftPosition 3, inc 0.1 and rightPage (0.35 - 0.3) / 0.2 = 0.25.
        val rightPage = (progress - leftPosition * inc) / (inc * 2)

        if (leftPosition == lastIndex) {
            val scroll = (rightPage * pairWidth).toInt()
            val delta = scroll - scrollOffset

            scrubberRecyclerView.scrollBy(delta, 0)

            scrollOffset += delta

        } else {
            val off = if (rightPage > .5f) {
                // Right page needs to be visible so scroll left page left edge to the left by 1 left-pair width
                scrubberRecyclerView.scrollToPosition(leftPosition + 2)
                pairWidth.toInt()
            } else {
                scrubberRecyclerView.scrollToPosition(leftPosition)
                0
            }

            scrollOffset = off
            lastIndex = leftPosition
        }
    }
}
