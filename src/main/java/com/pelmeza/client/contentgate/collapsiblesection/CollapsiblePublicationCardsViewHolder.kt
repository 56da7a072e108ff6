/*
 * Builds and binds a content cell that shows collapsible publication cards in Compose. The
 * Factory's create method makes a ComposeView with negative margins sized from the standard
 * section margin, then wraps it in the holder. bind renders only if the section's first page holds
 * a publication card and a ComponentActivity can be found from the view's context. If either check
 * fails, it logs and returns without calling setContent.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import android.view.ViewGroup
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pelmeza.client.contentgate.ContentCellViewHolder
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.applyMargins
import com.pelmeza.client.contentgate.protocol.Margins
import com.pelmeza.client.utils.ActivityUtils
import helpers.LoggerDelegate as TimberLoggerDelegate

class CollapsiblePublicationCardsViewHolder(private val composeView: ComposeView) :
    ContentCellViewHolder(composeView) {

    val log by TimberLoggerDelegate(null)

    companion object Factory {
        fun create(parent: ViewGroup): CollapsiblePublicationCardsViewHolder {
            val context = parent.context
            val standardSectionMargin = context.resources
                .getDimension(app.resources.R.dimen.cg_standard_section_horizontal_margin)
            // A smallest width of 600dp or more counts as a tablet, and rotating the device does
            // not change that value.
            val isTablet = context.resources.configuration.smallestScreenWidthDp >= 600

            // Negative margins derived from the standard section margin;
            // the divisors differ between phones and tablets.
            val horizontalBleed = -standardSectionMargin / (if (isTablet) 4f else 3f)
            val verticalBleed = -standardSectionMargin / (if (isTablet) 2f else 4f)

            val composeView = ComposeView(context)
            // toInt truncates toward zero, so -8.5 becomes -8.
            composeView.applyMargins(
                Margins(
                    0,
                    verticalBleed.toInt(),
                    0,
                    horizontalBleed.toInt()
                )
            )
            return CollapsiblePublicationCardsViewHolder(composeView)
        }
    }

    override fun bind(cellViewModel: CellViewModel, width: Int) {
        // Only the first item of the first page is checked, so an empty or missing page is treated
        // the same as a null card.
        val collection = cellViewModel.section
            ?.items
            ?.first_page
            ?.getOrNull(0)
            ?.publication_card ?: run {
            log.d("CollapsibleCardsSection: publication_card is null, skipping setContent.")
            return
        }

        val lifecycleOwner = ActivityUtils.findComponentActivity(composeView.context) ?: run {
            log.d("CollapsibleCardsSection: Could not find ComponentActivity for ComposeView.")
            return
        }

        composeView.setContent {
            CompositionLocalProvider(
                LocalLifecycleOwner provides lifecycleOwner
            ) {
                // The layout receives the whole cellViewModel, not the extracted card.
                CollapsiblePublicationCardsLayout(
                    cellViewModel = cellViewModel,
                )
            }
        }
    }
}
