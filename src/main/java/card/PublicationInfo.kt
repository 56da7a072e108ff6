/*
 * Composables that draw a publication card and a compact article row. PublicationInfoVertical and
 * PublicationInfoHorizontal both place a PublicationImage with a PublicationTitleRow, stacked in a
 * column or side by side in a row. TabletDetector.isPhone() is read on every composition and
 * passed to PublicationImage as isHighlighted, which picks the cover height and top padding. A tap
 * on the cover is passed up as onCardClick with the card, and the title row's more icon calls
 * onTitleClick. CompactArticleItem stands apart from the card composables and shows an article's
 * text next to a 90dp thumbnail.
 */
package card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.rds.ui.features.article.ArticleData
import app.theme.AppDimens
import app.theme.RdsTheme
import helpers.TabletDetector
import cards.StackedCoverImage
import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.client.DrawableRes as IconDrawables
import coil.compose.AsyncImage

/**
 * Stacks the cover above an optional title row, with width and alignment chosen by device type.
 */
@Composable
fun PublicationInfoVertical(
    cardData: PublicationCard,
    isTitleHidden: Boolean,
    isCentered: Boolean,
    onCardClick: (PublicationCard) -> Unit = {},
    onTitleClick: () -> Unit = {}
) {
    val isPhone = TabletDetector.isPhone()

    // On a phone the box spans the full width, but on larger screens it wraps its content from the
    // start edge, so the card is as wide as its cover.
    Box(
        modifier = Modifier
            .then(if (isPhone) Modifier.fillMaxWidth() else Modifier.wrapContentWidth(Alignment.Start))
            .fillMaxHeight()
    ) {
        // Content is centred when isCentered is true or on a phone, and is start-aligned only on a
        // non-phone with isCentered false.
        Column(
            horizontalAlignment = if (isCentered) Alignment.CenterHorizontally else if (!isPhone) Alignment.Start else Alignment.CenterHorizontally
        ) {
            // The lambda ignores the card that PublicationImage passes back and reports the outer
            // cardData instead.
            PublicationImage(
                cardData = cardData,
                isHighlighted = isPhone,
                onCardClick = { onCardClick(cardData) }
            )
            if (!isTitleHidden) {
                PublicationTitleRow(
                    title = cardData.title,
                    publishedDate = DateFormatter.formatDate(cardData.publishedDate, false),
                    onClick = onTitleClick
                )
            }
        }
    }
}

/**
 * The title sits on its own line, and below it the formatted date shares a row with a more icon.
 * The icon is the only part that responds to taps.
 */
@Composable
fun PublicationTitleRow(
    title: String,
    publishedDate: String,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = RdsTheme.dimensions.medium),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = RdsTheme.dimensions.small)
        ) {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RdsTheme.typography.title
            )
        }
        // SpaceBetween puts the date at the start and pushes the icon to the end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = publishedDate,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RdsTheme.typography.caption
            )
            Icon(
                painterResource(Drawables.ic_more_white),
                contentDescription = stringResource(StringIds.more),
                modifier = Modifier
                    .size(30.dp)
                    .alignByBaseline()
                    .clickable(onClick = onClick),
                tint = RdsTheme.colors.onSurface
            )
        }

    }
}

/**
 * Shows a headline and publication id in a weighted column, with an optional text-to-speech
 * duration row, and a cropped thumbnail on the right. A tap anywhere on the row calls
 * onArticleClick.
 */
@Composable
fun CompactArticleItem(
    isCompact: Boolean,
    articleData: ArticleData,
    onArticleClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth().clickable {
                onArticleClick()
            }
            .padding(vertical = RdsTheme.dimensions.large)
    ) {
        // weight(1f) gives the text column all the width left after the spacer and the 90dp image.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = articleData.headLine.toString(),
                modifier = Modifier.padding(end = RdsTheme.dimensions.medium),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = RdsTheme.typography.headline,
            )
            Spacer(modifier = Modifier.height(RdsTheme.dimensions.medium))
            // A null publicationId shows as empty text rather than failing.
            Text(
                text = articleData.publicationId ?: "",
                overflow = TextOverflow.Ellipsis,
                // One line only when the text-to-speech row is shown below
                maxLines = if (articleData.ttsDuration.isPositive() && isCompact) 1 else 2,
                style = RdsTheme.typography.body
            )
            // This is the same test as the maxLines above. For example, a positive ttsDuration
            // with isCompact true gives one body line plus the headphone row, while a zero
            // duration gives two body lines and no row.
            if (articleData.ttsDuration.isPositive() && isCompact) {
                Spacer(modifier = Modifier.height(AppDimens.instance.medium))
                Row(horizontalArrangement = Arrangement.spacedBy(AppDimens.instance.xSmall)) {
                    Icon(
                        painterResource(IconDrawables.headphones_icon),
                        contentDescription = "text to speech icon",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(AppDimens.instance.iconSize),
                        tint = RdsTheme.colors.onSurfaceVariant
                    )
                    Text(
                        text = articleData.ttsPluralsString,
                        style = RdsTheme.typography.caption
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(RdsTheme.dimensions.medium))
        // Uses the URL of the first variant of the first image, or an empty string when there are
        // no images or no variants.
        AsyncImage(
            model = articleData.images.firstOrNull()?.variants?.firstOrNull()?.url ?: "",
            contentDescription = "Article small image",
            modifier = Modifier
                .size(90.dp)
                .clip(RoundedCornerShape(RdsTheme.dimensions.radius))
                .alignBy(FirstBaseline)
            ,
            contentScale = ContentScale.Crop

        )
    }
}

/**
 * Works out a cover height from two flags and draws a StackedCoverImage that reports taps with
 * cardData.
 */
@Composable
fun PublicationImage(
    cardData: PublicationCard,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
    isEmptyHidden: Boolean = false,
    onCardClick: (PublicationCard) -> Unit = {}
) {

    // True only when the card has no items and isEmptyHidden is false, so isEmptyHidden turns off
    // the taller empty-card sizes.
    val hasNoItems = !isEmptyHidden && cardData.items.isEmpty();
    // Worked cases: highlighted and empty gives 356dp, highlighted with items gives 180dp, not
    // highlighted and empty gives 300dp, and not highlighted with items gives 240dp.
    val imageHeight = when {
        isHighlighted && hasNoItems -> 356.dp
        isHighlighted && !hasNoItems -> 180.dp
        !isHighlighted && hasNoItems -> 300.dp
        else -> 240.dp
    }

    // Highlighted covers get the large top padding and others get the small one.
    Box (
        modifier.padding(top = if (isHighlighted) RdsTheme.dimensions.large else RdsTheme.dimensions.small)
    ){
        // The card id is passed as colorHash, and the height value is converted back to dp
        // unchanged.
        StackedCoverImage(
            contentDescription = cardData.title, colorHash = cardData.id,
            imageUrl = cardData.imageUrl,
            height = imageHeight.value.dp,
            onClick = {
                onCardClick(cardData)
            }
        )
    }

}

/**
 * Lays out the cover and the title row side by side, vertically centred.
 */
@Composable
fun PublicationInfoHorizontal(
    cardData: PublicationCard,
    isTitleHidden: Boolean = true,
    onCardClick: (PublicationCard) -> Unit = {},
    onTitleClick: () -> Unit = {}
) {
    val isPhone = TabletDetector.isPhone()

    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isTitleHidden also serves as isEmptyHidden, so hidden-title cards never use the
        // empty-card heights.
        PublicationImage(
            cardData = cardData,
            isHighlighted = isPhone,
            isEmptyHidden = isTitleHidden,
            onCardClick = { onCardClick(cardData) }
        )
        // The gap depends on device type: a phone gets the large width, a non-phone with
        // isTitleHidden gets the small width, and a non-phone showing titles gets no spacer.
        if(isTitleHidden && !isPhone) {
            Spacer(modifier = Modifier.width(RdsTheme.dimensions.small))
        }
        if(isPhone){
            Spacer(modifier = Modifier.width(RdsTheme.dimensions.large))
        }
        // The title row is drawn whether or not isTitleHidden is set. Here the flag only changes
        // image height and spacing.
        PublicationTitleRow(
            title = cardData.title,
            publishedDate = DateFormatter.formatDate(cardData.publishedDate, false),
            onClick = onTitleClick
        )
    }
}
