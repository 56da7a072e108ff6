/*
 * Computes left and right insets that center a grid of fixed-width cover items in the
 * RecyclerView, so the outer edges and every gap between columns get the same share of the
 * leftover width.
 */
package com.pelmeza.client.mylibrary

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.Dimens

class CoverGridItemDecoration(
    private val resources: Resources,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gridMargin = parent.width
        val itemWidth = resources.getDimensionPixelSize(Dimens.magcover_total_width)
        val columns = gridMargin / itemWidth
        // Zero columns means the parent is narrower than one item or not yet measured, so the
        // offsets are left unset.
        if (columns == 0) return

        // Calculate padding to center grid based on number of columns (incl padding *between* columns)
        val padding = (gridMargin - columns * itemWidth) / (columns * 2 + 2)
        // Adapter position modulo columns is taken as the column index.
        val position = parent.getChildAdapterPosition(view) % columns

        when (position) {
            // With one column every item lands here, because 0 is matched before columns - 1.
            0 -> { // Far left column
                outRect.left = padding * 2
                outRect.right = padding
            }

            columns - 1 -> { // Far right column
                outRect.left = padding
                outRect.right = padding * 2
            }

            else -> { // Columns in between
                outRect.left = padding
                outRect.right = padding
            }
        }
    }
}
