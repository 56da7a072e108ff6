/*
 * Renders a footer cell below a grid section: a Compose view inside a FrameLayout shows an
 * optional centered call-to-action button, then fixed bottom spacing. bind only stores the cell in
 * a Compose state. The composed content reads that state, so each rebind recomposes the footer for
 * the new section. A tap hands the section's link to the cell's navigator under the "more_button"
 * label.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.resources.Dimens
import app.theme.RdsTheme

class GridSectionFooterViewHolder(
    frameLayout: FrameLayout
) : ContentCellViewHolder(frameLayout) {

    init {
        // The content lambda reads cellViewModelState only when it is composed, not when it is set
        // here.
        frameLayout.addView(
            makeComposeView(frameLayout.context)
        )
    }

    /**
     * The currently bound cell, read by the composed content.
     */
    private val cellViewModelState: MutableState<CellViewModel?> = mutableStateOf(null)

    private fun makeComposeView(context: Context): ComposeView {
        return ComposeView(context).apply {
            setContent {
                RdsTheme {
                    // Reading value during composition subscribes to the state, so the assignment
                    // in bind triggers recomposition. Before the first bind it is null, and only
                    // the spacer is drawn.
                    val cellViewModel =
                        remember { cellViewModelState }.value

                    // Only an explicit true result shows the button. A false or null result from
                    // the style check skips it, as does a missing cell.
                    if (cellViewModel != null && matchesSectionStyle(cellViewModel.section, "link-at-bottom-of-section") == true) {
                        // A section with no link or no cta_text also gets no button, leaving just
                        // the spacer.
                        cellViewModel.section?.link?.cta_text?.let { ctaText ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Button(
                                    onClick = { onMoreButtonClick(cellViewModel) },
                                    modifier = Modifier
                                        .padding(
                                            start = dimensionResource(Dimens.cg_standard_item_side_margin),
                                            top = 12.dp,
                                            end = dimensionResource(Dimens.cg_standard_item_side_margin),
                                            bottom = 12.dp
                                        )
                                        .width(width = dimensionResource(Dimens.cg_article_feed_item_max_width)),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = RdsTheme.colors.valueOn
                                    ),
                                    shape = RdsTheme.shapes.mediumSharp
                                ) {
                                    Text(
                                        text = ctaText,
                                        color = RdsTheme.colors.brandAccent,
                                        style = RdsTheme.typography.buttonLabel
                                    )
                                }
                            }
                        }
                    }

                    // Drawn for every cell, so the footer is at least 24dp tall even when no
                    // button is shown.
                    Spacer(
                        modifier = Modifier
                            .height(24.dp)
                    )
                }
            }
        }
    }

    private fun onMoreButtonClick(cellViewModel: CellViewModel) {
        cellViewModel.run {
            // The link is read at tap time and may be null. Tracking uses the section's data, not
            // the item's.
            contextOpener.openLinkWithTitle(
                section?.link,
                "more_button",
                sectionTrackingData
            )
        }
    }

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        // position is unused, because the footer depends only on the cell.
        cellViewModelState.value = cellViewModel
    }

    companion object {
        /**
         * The FrameLayout borrows only the parent's context and is not added to parent here.
         */
        fun create(parent: ViewGroup): GridSectionFooterViewHolder {
            return GridSectionFooterViewHolder(
                FrameLayout(parent.context)
            )
        }
    }
}
