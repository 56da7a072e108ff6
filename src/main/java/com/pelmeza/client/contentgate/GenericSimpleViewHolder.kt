/*
 * Binds a generic simple cell and sizes it from the adapter's layout spec and the item's aspect
 * ratio. bind derives one dimension from the spec, derives a card height from that dimension, and
 * passes both to the binding as section index and row position.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.protocol.GenericSimple
import com.pelmeza.client.utils.ErrorReporter
import app.databinding.ItemCardBinding

class GenericSimpleViewHolder(
  private val binding: ItemCardBinding,
  private val sizeConstraints: CellAdapter.CellLayoutSpec,
) : ContentCellViewHolder(binding.root) {
  private fun GenericSimple.aspectRatio(): Double {
    val width = aspect_ratio?.width?.toDouble()
    val height = aspect_ratio?.height?.toDouble()

    // A missing, zero, negative or NaN side falls back to a square ratio of 1.0.
    if (width == null || !(width > 0) || height == null || !(height > 0)) {
      return 1.0
    }

    return width / height
  }

  override fun bind(
    cellViewModel: CellViewModel,
    position: Int
  ) {
    binding.setItem(cellViewModel)
    binding.setTracking(cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))

    val sizeSpecSatisfied = sizeConstraints.widthPx != null ||
      sizeConstraints.heightPx != null || sizeConstraints.cellHeightLimit != null

    if (!sizeSpecSatisfied) {
      // Without a restriction on the size in one direction, we can't render.
      ErrorReporter.reportError(AssertionError("Height or width needed"))
    }

    val genericSimple = cellViewModel.item!!.generic_simple!!
    val aspectRatio = genericSimple.aspectRatio()

    // Full-span cells are sized by height and all others by width.
    val sizeToAdhere = if (genericSimple.span_columns == "all") {
      sizeConstraints.heightPx
    } else {
      sizeConstraints.widthPx
    }

    // When the chosen spec dimension is null, this uses the height limit times the ratio. For
    // example, a limit of 300 and a ratio of 1.5 give 450. The !! throws if the limit is also
    // null.
    val sectionIndexInt = sizeToAdhere?.toDouble()
      ?: sizeConstraints.cellHeightLimit!! * aspectRatio

    binding.setSectionIndex(sectionIndexInt.toInt())

    val sectionCardHeight = if (genericSimple.fit_height_to == "text") {
      ViewGroup.LayoutParams.WRAP_CONTENT
    } else {
      // A height limit takes priority. Without one, the height is the dimension divided by the
      // ratio, so a width of 400 and a ratio of 2.0 give 200.
      sizeConstraints.cellHeightLimit ?: (sectionIndexInt / aspectRatio).toInt()
    }

    binding.setRowPosition(sectionCardHeight)
  }

  companion object Factory {
    fun create(
      parent: ViewGroup,
      sizeConstraints: CellAdapter.CellLayoutSpec,
    ) = GenericSimpleViewHolder(
      DataBindingUtil.inflate(
        LayoutInflater.from(parent.context),
        LayoutIds.content_gate_generic_simple_item_layout,
        parent,
        false
      ),
      sizeConstraints
    )
  }
}
