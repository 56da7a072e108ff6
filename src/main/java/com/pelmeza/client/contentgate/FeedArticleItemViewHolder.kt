/*
 * Builds a data-bound feed article card. Its size is computed once from the cell constraint in
 * init, and its data is rebound for each position in bind. create inflates the layout and hands
 * the binding to the constructor. The card width is capped by a max-width resource and by the
 * section padding, and the leftover space is split into equal side margins. The image and card
 * heights then follow from the width and the variant.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.DimenRes
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.LayoutRes
import app.databinding.FeedArticleItemBinding

class FeedArticleItemViewHolder(
  private val binding: FeedArticleItemBinding,
  cellSizeConstraint: CellAdapter.CellSizeConstraint,
  variant: VARIANT,
) :
  ListCellViewHolder(binding.root) {
  override fun bind(
    cellViewModel: CellViewModel,
    cellViewModelList: List<CellViewModel>,
    position: Int,
  ) {
    binding.setCellViewModel(cellViewModel)
    binding.setCellViewModelList(cellViewModelList)
    binding.setTrackingData(
      cellViewModel.sectionTrackingData.copy(
        indexOfItemInList = position,
      ),
    )
  }

  enum class VARIANT {
    WITH_IMAGE,
    WITHOUT_IMAGE
  }

  companion object {
    fun create(
      parent: ViewGroup,
      cellSizeConstraint: CellAdapter.CellSizeConstraint,
      variant: VARIANT,
    ) =
      DataBindingUtil.inflate<FeedArticleItemBinding>(
        LayoutInflater.from(parent.context),
        LayoutRes.content_gate_feed_article_item_layout,
        parent, false,
      ).run {
        FeedArticleItemViewHolder(
          this,
          cellSizeConstraint,
          variant,
        )
      }
  }

  init {
    val resources = binding.root.context.resources

    val maxWidth = resources.getDimensionPixelOffset(DimenRes.cg_article_feed_item_max_width)
    val sectionPadding = resources.getDimensionPixelOffset(DimenRes.cg_standard_section_horizontal_margin)

    with(binding) {
      setVariant(variant)

      // Example: a constraint width of 400, padding of 16 and max of 600 give min(600, 368) = 368.
      setCardWidth(minOf(maxWidth, cellSizeConstraint.width - sectionPadding * 2))
      // Continuing the example, (400 - 368) / 2 = 16 per side; integer division drops an odd
      // leftover pixel.
      setSideMargin((cellSizeConstraint.width - getCardWidth()) / 2)
      // 16:9 image height, rounded down to an even number
      setImageHeight(((getCardWidth() * 9) / 16) / 2 * 2)
      // WITH_IMAGE stacks the image height on top of the without-image height resource, while
      // WITHOUT_IMAGE uses that resource alone.
      setCardHeight(
        when (variant) {
          VARIANT.WITH_IMAGE -> getImageHeight() + resources.getDimensionPixelOffset(DimenRes.cg_article_feed_item_height_without_image)
          VARIANT.WITHOUT_IMAGE -> resources.getDimensionPixelOffset(DimenRes.cg_article_feed_item_height_without_image)
        },
      )

      val mftTextToSpeechFlag = FeatureFlags.mftTextToSpeechFlag
      // Read only at construction; bind never resets it, so a holder keeps this value for its
      // lifetime.
      setTtsEnabled(mftTextToSpeechFlag.isTextToSpeechEnabled(resources))
    }
  }
}
