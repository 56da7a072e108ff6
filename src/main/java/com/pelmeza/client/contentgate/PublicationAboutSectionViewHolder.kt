/*
 * Shows the publication's about section as Compose content in a cell. The factory creates a bare
 * ComposeView, and each bind sets its content to PublicationAboutSection for that cell inside
 * RdsTheme.
 */
package com.pelmeza.client.contentgate

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.theme.RdsTheme

internal class PublicationAboutSectionViewHolder(
	private val composeView: ComposeView,
) : ContentCellViewHolder(composeView) {

	companion object Factory {
		fun create(parent: ViewGroup): PublicationAboutSectionViewHolder =
			PublicationAboutSectionViewHolder(
				ComposeView(parent.context),
			)
	}

	override fun bind(cellViewModel: CellViewModel, position: Int) {
		// Each bind replaces the view's content, so a reused holder shows only the latest cell.
		composeView.setContent {
			RdsTheme {
				PublicationAboutSection(cellViewModel = cellViewModel)
			}
		}
	}
}
