/*
 * Renders a publication's about block in a horizontally centered column: the publication logo
 * through a wrapped Android view, followed by optional body text. Both children are start-aligned,
 * so the centering only affects other content.
 */
package com.pelmeza.client.contentgate

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.pelmeza.client.ui.PublicationHeaderLogoView
import app.resources.Dimens
import app.theme.RdsTheme as DesignTheme

@Composable
fun PublicationAboutSection(cellViewModel: CellViewModel) {
    val context = LocalContext.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        val about = cellViewModel.section?.publication_about
        // With no publication_about, whether section or the field is null, the column stays empty.
        if (about != null) {
            // factory creates the logo view once, and update reloads the logo and title with the
            // current values on recomposition; the -12dp offset shifts the logo left of the column
            // start.
            AndroidView(
                factory = { PublicationHeaderLogoView(context) },
                modifier = Modifier.offset(x = (-12).dp).align(Alignment.Start),
                update = { view ->
                    view.loadLogo(about.full_logo, about.title)
                }
            )
            // The text appears only when present, with its width fixed to the feed item max width,
            // a different start and end margin, and 8dp above.
            about.text?.let { text ->
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .width(dimensionResource(Dimens.cg_article_feed_item_max_width))
                        .padding(
                            start = dimensionResource(Dimens.cg_standard_item_side_about_margin),
                            top = 8.dp,
                            end = dimensionResource(Dimens.cg_standard_item_side_margin)
                        ),
                    style = DesignTheme.typography.bodyText
                )
            }
        }
    }
}
