/*
 * Binds a category card cell. The constructor sets the cell size and opacity on the binding once.
 * Each bind passes the binding the card view model, the tracking data stamped with the position,
 * and the lifecycle owner, and then styles the image. The image shows either a tinted icon looked
 * up by the card's background key, or, when no icon is found, a tinted rounded background at 16:9.
 * In the icon case the background and ratio captured from the freshly inflated layout are put
 * back. The title's line limit is then set in a posted task. Instances come from the companion's
 * create, which inflates the card layout.
 */
package com.pelmeza.client.contentgate

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.LayoutUtils
import app.databinding.CategoryCardBinding
import androidx.core.graphics.drawable.DrawableCompat
import app.resources.Dimens
import app.resources.Drawables

class CategoryCardViewHolder(
    private val binding: CategoryCardBinding,
    private val lifecycleOwner: LifecycleOwner,
    cellSize: CellAdapter.CellSize?,
    opacity: Float
) : ContentCellViewHolder(binding.root) {

    /**
     * Captured once from the inflated layout so that a recycled holder which last took the 16:9
     * fallback can restore the original background in the icon branch; otherwise the tinted
     * rounded background would stay.
     */
    private val defaultImageBackground: Drawable? = binding.imageView.background
    /**
     * The layout's own ratio, restored in the icon branch so a ratio of 16:9 left by an earlier
     * fallback binding does not carry over.
     */
    private val defaultDimensionRatio: String? =
        (binding.imageView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio

    init {
        binding.setCellState(cellSize)
        binding.setOpacity(opacity)
    }

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        binding.setCard(cellViewModel)
        // The section's tracking data is copied with this cell's position, so each card reports
        // its own index while the rest of the section data stays shared.
        binding.setTrackingData(
            cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))
        binding.lifecycleOwner = lifecycleOwner

        // A null anywhere in this chain gives a null key, which leads to the fallback branch
        // below.
        val background = cellViewModel.item?.generic_card?.background
        bindBackground(position, background)
    }

    /**
     * Tints the card with a color picked by position. Without an icon for the
     * background key, the image gets a tinted rounded background in 16:9.
     */
    private fun bindBackground(position: Int, background: String?) {
        val colorAttr = ColorAttrResolver().resolve(position)
        // The position-based colour resource is resolved against the title's context and passed
        // through LayoutUtils.blend with 0.85f. The result is used both as the icon's colour
        // filter and as the fallback background's tint.
        val tintColor = LayoutUtils.blend(ContextCompat.getColor(binding.titleView.context, colorAttr), 0.85f)
        // A null key and a key missing from the map both give null, so either case takes the
        // fallback branch.
        val iconRes = background?.let { BackgroundIconMap().icons()[it] }

        val imageView = binding.imageView
        if (iconRes != null) {
            imageView.setImageResource(iconRes)
            // SRC_ATOP paints the tint only where the icon has non-transparent pixels, keeping the
            // icon's shape.
            imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
            imageView.background = defaultImageBackground

            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = defaultDimensionRatio
            // Reassigning layoutParams makes the view request a new layout, so the changed ratio
            // takes effect.
            imageView.layoutParams = params
        } else {
            // Clears any icon left on this recycled view by an earlier binding.
            imageView.setImageDrawable(null)

            val drawable: Drawable? =
                ContextCompat.getDrawable(imageView.context, Drawables.rounded_edges_background)
            // If the drawable cannot be loaded, the background from the previous binding stays in
            // place.
            drawable?.let {
                DrawableCompat.setTint(it, tintColor)
                imageView.background = it
            }

            val params = imageView.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = "16:9"
            imageView.layoutParams = params
        }

        applyTitleLines()
    }

    private fun applyTitleLines() {
        val categoryTitle = binding.titleView
        // Posting runs the check after bind returns, on the view's message queue, so it reads the
        // text size in effect at that time.
        categoryTitle.post {
            configureTitleLines(categoryTitle)
        }
    }

    private fun configureTitleLines(textView: TextView) {
        val textSizeLimit = textView.context.resources.getDimension(Dimens.PelmezaDesignSystem_Text_Size5_dp)
        // Both sizes are in pixels. For example, when the title's text size is larger than the
        // Size5 dimension it gets 2 lines; when it is equal or smaller it gets 3. Overflow is
        // ellipsized at the end.
        textView.maxLines = if (textView.textSize > textSizeLimit) MAX_LINES_LARGE else MAX_LINES_SMALL
        textView.ellipsize = TextUtils.TruncateAt.END
    }

    companion object CategoryCardFactory {
        private const val MAX_LINES_LARGE = 2
        private const val MAX_LINES_SMALL = 3

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            cellSize: CellAdapter.CellSize?,
            opacity: Float
        ): CategoryCardViewHolder {
            // Inflated with attachToRoot false because the RecyclerView attaches the holder's view
            // itself.
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_category_card_item_layout,
                parent,
                false
            ) as CategoryCardBinding

            return CategoryCardViewHolder(
                binding,
                lifecycleOwner,
                cellSize,
                opacity
            )
        }
    }
}
