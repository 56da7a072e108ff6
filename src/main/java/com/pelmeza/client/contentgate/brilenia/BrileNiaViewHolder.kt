/*
 * Renders a content cell with Compose. create builds a ComposeView that uses the parent's
 * lifecycle owner. bind then sets content that gets a Hilt view model, binds the cell model to it
 * and draws the hero block. While the view model reports the popup as visible, an animated switch
 * replaces the hero with empty content.
 */
package com.pelmeza.client.contentgate.brilenia

import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentCellViewHolder
import com.pelmeza.di.popupmenu.MenuItem
import brilenia.BrileNia
import helpers.LoggerDelegate
import app.theme.RdsTheme

class BrileNiaViewHolder(
    private val composeView: ComposeView
) : ContentCellViewHolder(composeView) {

    /**
     * Each bind replaces the whole composition, so a recycled holder shows only the most recent
     * cell model.
     */
    override fun bind(cellViewModel: CellViewModel, position: Int) {
        composeView.setContent {
            ViewmodelHolder(cellViewModel)
        }
    }

    @Composable
    private fun Content(viewModel: BrileNiaViewModel) {
        val item = viewModel.heroUiState
        // Without hero state nothing is drawn, and the error is logged again on every
        // recomposition.
        if (null == item) {
            log.error("BrileNiaData is null")
        } else RdsTheme {
            AnimatedContent(
                targetState = viewModel.isPopupVisible,
                label = "BrileNiaVisibility"
            ) { target ->
                when (target) {
                    true -> {}
                    else -> BrileNia(
                        data = item,
                        onMoreClick = { viewModel.showPopup() },
                        onGotoMagazineClick = { viewModel.onMenuClick(MenuItem.OPEN_PUBLICATION) }
                    )
                }
            }
        }
    }

    @Composable
    private fun ViewmodelHolder(
        cellViewModel: CellViewModel,
        viewModel: BrileNiaViewModel = hiltViewModel()
    ) {
        // This runs on every recomposition, not once, so bindModel is called again each time this
        // composable recomposes.
        viewModel.bindModel(cellViewModel)
        Content(viewModel)
    }

    private val logDelegate = LoggerDelegate(null)
    val log by logDelegate

    companion object {
        fun create(parent: ViewGroup): BrileNiaViewHolder {
            val composeView = ComposeView(parent.context)
            // The lifecycle owner is looked up by walking the parent's view tree, so it may be
            // null if no ancestor has one set.
            composeView.setViewTreeLifecycleOwner(parent.findViewTreeLifecycleOwner())

            return BrileNiaViewHolder(composeView)
        }
    }
}
