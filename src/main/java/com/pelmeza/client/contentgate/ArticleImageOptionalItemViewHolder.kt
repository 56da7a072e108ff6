/*
 * Builds a data-bound list cell for an article whose image is optional. The cell's sizes are set
 * from the cell constraint once, at construction, while bind supplies the data for each position.
 * The companion's create inflates the layout and passes the binding to the constructor. Its init
 * then sets the variant, card height, card width and image size on the binding before any bind
 * call. Width follows from height through the ratio of the variant's default dimension resources,
 * and adjustHeight applies the inverse ratio.
 */
package com.pelmeza.client.contentgate

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.DimenRes
import com.pelmeza.client.LayoutRes
import app.databinding.ArticleImageOptionalItemBinding

class ArticleImageOptionalItemViewHolder(
  private val binding: ArticleImageOptionalItemBinding,
  cellSizeConstraint: CellAdapter.CellSizeConstraint,
  variant: VARIANT
) : ListCellViewHolder(binding.root) {
  override fun bind(
    cellViewModel: CellViewModel,
    cellViewModelList: List<CellViewModel>,
    position: Int
  ) {
    binding.setCellViewModel(cellViewModel)
    binding.setCellViewModelList(cellViewModelList)
    // The tracking data is a copy of the section's data that carries this cell's position as
    // indexOfItemInList.
    binding.setTrackingData(
      cellViewModel.sectionTrackingData.copy(
        indexOfItemInList = position
      )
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
      variant: VARIANT
    ) =
      DataBindingUtil.inflate<ArticleImageOptionalItemBinding>(
      LayoutInflater.from(parent.context),
      LayoutRes.content_gate_article_image_optonal_item_layout,
      parent, false
    ).run {
      ArticleImageOptionalItemViewHolder(
        this,
        cellSizeConstraint, variant
      )
    }

    fun adjustHeight(
      height: Double,
      variant: VARIANT,
      resources: Resources
    ) : Double {
      val defaultHeight = resources.getDimensionPixelOffset(DimenRes.cg_article_optional_image_item_height)

      // Only the width resource depends on the variant; both variants share one default height.
      val defaultWidth = when (variant) {
        VARIANT.WITH_IMAGE ->
          resources.getDimensionPixelOffset(DimenRes.cg_article_optional_image_item_width_with_image)
        VARIANT.WITHOUT_IMAGE ->
          resources.getDimensionPixelOffset(DimenRes.cg_article_optional_image_item_without_image)
      }

      // Scales by defaultHeight/defaultWidth. For example, with defaults of 150 high and 300 wide,
      // 200 gives 100. The Int resources are promoted to Double, so fractions are kept.
      return height * defaultHeight / defaultWidth

    }

    fun adjustWidth(
      width: Double,
      variant: VARIANT,
      resources: Resources
    ) : Double {
      val defaultHeight = resources.getDimensionPixelOffset(DimenRes.cg_article_optional_image_item_height)

      val defaultWidth = when (variant) {
        VARIANT.WITH_IMAGE ->
          resources.getDimensionPixelOffset(DimenRes.cg_article_optional_image_item_width_with_image)
        VARIANT.WITHOUT_IMAGE ->
          resources.getDimensionPixelOffset(DimenRes.cg_article_optional_image_item_without_image)
      }

      // This is the inverse of adjustHeight: with the same 150 and 300 defaults, 200 gives 400,
      // keeping the default aspect ratio.
      return width * defaultWidth / defaultHeight
    }
  }

  init {
    val resources = binding.root.context.resources

    with(binding){
      setVariant(variant)
      // The card height is taken from the constraint's width value, and the width below is derived
      // from that height.
      setCardHeight(cellSizeConstraint.width)

      val optimumWidth = adjustWidth(getCardHeight().toDouble(), variant, resources)
      // toInt truncates, so 400.7 becomes 400.
      setCardWidth(optimumWidth.toInt())

      // Square image fitting the card height minus its side margins
      val imageSideWidth = getCardHeight() - 2 * resources.getDimensionPixelSize(DimenRes.cg_standard_item_side_margin)
      // For example, a height of 200 with a 16 margin gives a 168 by 168 image.
      setImageWidth(imageSideWidth)
      setImageHeight(imageSideWidth)
    }

  }
}
