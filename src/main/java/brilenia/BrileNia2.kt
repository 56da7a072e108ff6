/*
 * Renders a hero card for an item with a cover, a logo or title and action buttons, choosing a
 * stacked phone layout or a side-by-side tablet layout by screen width. BrileNia forwards to
 * BrileNiaInternal, which draws an optional heading, wraps the content in a surface-colored Card
 * and picks the layout. Both layouts draw the cover through HeroImage, which turns the item's two
 * color hash strings into colors for a publication stack, and show HeroLogo when a logo URL exists
 * or the title text otherwise. Cover taps call onGotoMagazineClick; the more button calls
 * onMoreClick; the optional painter is handed down unchanged to the publication stack.
 */
package brilenia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.RdsTheme
import coil.compose.AsyncImage
import com.pelmeza.rds.ui.components.RDSPublicationStackData
import com.pelmeza.rds.ui.components.RDSPublicationStack
import com.pelmeza.rds.ui.components.colorFromHash
import ui.buttons.moreButton

/**
 * The opt-in is needed because FlowRow, used for the button row below, is marked experimental.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun HeroTabletLayout(data: BrileNiaItem, onMoreClick: () -> Unit, onGotoMagazineClick: () -> Unit, modifier: Modifier = Modifier, painter: Painter? = null) {
    // The 340dp height cap also bounds the cover: with aspectRatio 1.3 a full-height cover is
    // about 442dp wide (340 × 1.3), and the text column takes what remains, at least 120dp.
    Row(
        modifier = modifier
            .padding(start = RdsTheme.spacing.medium, top = RdsTheme.spacing.small, end = RdsTheme.spacing.medium)
            .heightIn(max = 340.dp),
    ) {
        // cover image
        HeroImage(
            data.imageUrl,
            Modifier.clickable { onGotoMagazineClick() }.aspectRatio(1.3f),
            data.backColor,
            data.middleColor,
            painter,
        )
        // text column beside the image
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .widthIn(min = 120.dp)
                .padding(start = RdsTheme.spacing.small),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // logo or title text
            Column {
                // Because let returns the Spacer's Unit result, the run branch executes only when
                // logoUrl is null. The logo gets the title as its content description and stays
                // within 60dp by 280dp.
                data.logoUrl?.let { logo ->
                    HeroLogo(logo, Modifier.heightIn(max = 60.dp).widthIn(max = 280.dp), data.title)
                    Spacer(Modifier.size(RdsTheme.spacing.large))
                } ?: run {
                    Text(data.title, style = RdsTheme.typography.headlineLarge)
                }
            }
            Text(data.labels.subtitlePrefix + " " + data.subtitle, style = RdsTheme.typography.bodyMedium)
            // action buttons
            FlowRow(
                modifier = Modifier
                    .widthIn(max = RdsTheme.sizes.maxButtonRowWidth)
                    .padding(top = RdsTheme.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(RdsTheme.spacing.small),
                verticalArrangement = Arrangement.spacedBy(RdsTheme.spacing.small),
                maxItemsInEachRow = 2,
            ) {
                // The go-to-magazine button comes first and is the primary one; with at most two
                // items per row, both sit side by side when the capped width allows and otherwise
                // wrap.
                moreButton(onGotoMagazineClick, data.labels.gotoMagazineLabel, Modifier, false, isPrimary = true)
                moreButton(onMoreClick, data.labels.moreLabel, Modifier)
            }
        }
    }
}

@Composable
fun BrileNia(data: BrileNiaItem, onMoreClick: () -> Unit, onGotoMagazineClick: () -> Unit) {
    // The public entry passes no modifier and no painter, so those defaults apply here.
    BrileNiaInternal(data, onMoreClick = onMoreClick, onGotoMagazineClick = onGotoMagazineClick)
}

@Composable
private fun BrileNiaInternal(data: BrileNiaItem, modifier: Modifier = Modifier, onMoreClick: () -> Unit = {}, onGotoMagazineClick: () -> Unit = {}, painter: Painter? = null) {
    // wrapper column
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = RdsTheme.spacing.medium),
    ) {
        // optional heading above the card
        data.labels.heading?.let { heading ->
            Text(heading, Modifier.padding(bottom = RdsTheme.spacing.small), style = RdsTheme.typography.labelLarge)
        }
        // The caller's modifier goes to the Card, not to the outer column, so it shapes only the
        // card below the heading.
        Card(
            modifier = modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors().copy(containerColor = RdsTheme.colors.surface),
        ) {
            // Reading the configuration ties the choice to the current screen width, e.g. 600dp
            // gives the phone layout and 640dp or more the tablet layout.
            if (LocalConfiguration.current.screenWidthDp < 640) {
                HeroPhoneLayout(data, onMoreClick, onGotoMagazineClick, painter = painter)
            } else {
                HeroTabletLayout(data, onMoreClick, onGotoMagazineClick, painter = painter)
            }
        }
    }
}

@Composable
private fun HeroImage(imageUrl: String, modifier: Modifier = Modifier, backColor: String, middleColor: String, painter: Painter? = null) {
    // The back and middle colors are derived by colorFromHash with 0.35f and 0.65f respectively;
    // the stack is always built as a non-newspaper publication.
    val publication = RDSPublicationStackData(isNewspaper = false, imageUrl = imageUrl, contentDescription = "", backColor = colorFromHash(backColor, 0.35f), middleColor = colorFromHash(middleColor, 0.65f))
    RDSPublicationStack(publication, modifier, painter)
}

@Composable
private fun HeroLogo(imageUrl: String, modifier: Modifier = Modifier, contentDescription: String) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Fit scaling at full box height keeps the whole logo visible, aligned to the start within
        // the bounds set by the caller.
        AsyncImage(
            model = imageUrl,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxHeight(),
            alignment = Alignment.CenterStart,
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
private fun HeroPhoneLayout(data: BrileNiaItem, onMoreClick: () -> Unit, onGotoMagazineClick: () -> Unit, modifier: Modifier = Modifier, painter: Painter? = null) {
    Column(modifier = modifier) {
        // The clickable comes before the padding, so the padded margin also responds to taps; on a
        // 360dp-wide screen the cover box is 300dp tall (360 / 1.2), with the image inset by the
        // padding.
        HeroImage(
            data.imageUrl,
            Modifier
                .clickable(role = Role.Image) { onGotoMagazineClick() }
                .fillMaxWidth()
                .aspectRatio(1.2f)
                .padding(start = RdsTheme.spacing.medium, top = RdsTheme.spacing.small, end = RdsTheme.spacing.medium),
            data.backColor,
            data.middleColor,
            painter,
        )
        // SpaceBetween pushes the logo or title to the start and the compact more button to the
        // end of the row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = RdsTheme.spacing.medium, top = RdsTheme.spacing.large, end = RdsTheme.spacing.large, bottom = RdsTheme.spacing.small),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // On phones the logo is fixed at 36dp high, and the title falls back to the smaller
            // headline style.
            data.logoUrl?.let { logo -> HeroLogo(logo, Modifier.height(36.dp), data.title) } ?: run {
                Text(data.title, style = RdsTheme.typography.headlineSmall)
            }
            moreButton(onMoreClick, data.labels.moreLabel, isCompact = true)
        }
    }
}
