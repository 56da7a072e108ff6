/*
 * Renders an article list entry in two layouts: a full-width card with the image above the text,
 * and a compact row with the text on the left and a square image on the right. Both layouts share
 * ArticleText, which shows an optional headline, an optional body and a metadata row. The metadata
 * row shows the formatted published date. When the article's TTS duration is positive and TTS is
 * enabled, it also shows a headphones icon and a pluralized minute count. The duration is passed
 * as a string of whole minutes and parsed back to an integer inside the metadata row.
 */
package theme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.pelmeza.rds.R
import com.pelmeza.rds.ui.features.article.ArticleData
import app.theme.AppDimens
import app.theme.TextSizes as FontSizes
import app.theme.RdsTheme
import app.resources.Strings
import app.tts.isTtsEnabled
import com.pelmeza.client.utils.DateFormatter

// Article image loaded from a URL, clipped to rounded corners
@Composable
private fun ArticleImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop
) {
    // The clip comes after the caller's modifier, so the rounded corners follow whatever size the
    // caller set.
    AsyncImage(
        model = imageUrl,
        contentDescription = "Article image",
        modifier = modifier
            .clip(RoundedCornerShape(AppDimens.cornerRadius)),
        alignment = Alignment.Center,
        contentScale = contentScale
    )
}


@Composable
fun ArticleItemView(
    data: ArticleData,
    theme: ThemeStyle,
    onClick: () -> Unit
) {
    // The background and the click handler cover the whole column, so a tap on the image, the text
    // or the gaps calls onClick.
    Column(
        modifier = Modifier
            .background(colorResource(theme.surfaceLarge))
            .clickable {onClick() },
        verticalArrangement = Arrangement.spacedBy(AppDimens.spacingLarge),
        horizontalAlignment = Alignment.Start
    ) {
        // Image on top (larger)
        data.imageUrl?.let {
            // Fit overrides the Crop default, so the whole image stays visible inside the fixed
            // height instead of being cut to fill it.
            ArticleImage(
                imageUrl = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppDimens.imageHeight),
                contentScale = ContentScale.Fit
            )
        }


        // This spacer adds to the spacedBy gaps. With an image, the image and text are 3 ×
        // spacingLarge apart. Without one, the column starts with 2 × spacingLarge of empty space.
        Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

        // Text content below image
        ArticleText(
            data = data,
            theme = theme,
        )
    }
}

/**
 * publicationType carries the minute count as text; null or empty hides the TTS group.
 */
@Composable
private fun ArticleMetadataRow(
    publishedDate: String,
    publicationType: String?,
    showTts: Boolean,
    theme: ThemeStyle
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppDimens.spacingSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the article has no date, this receives the empty string that ArticleText
        // substitutes for it.
        Text(
            text = DateFormatter.formatDate(publishedDate, false),
            color = colorResource(theme.inkMainOffset),
            fontSize = FontSizes.textSize14
        )
        // This spacer is laid out even when the TTS group below is hidden.
        Spacer(modifier = Modifier.width(AppDimens.spacingLarge))


        // Both checks are needed, because showTts alone still lets a null or empty duration text
        // through.
        if (showTts && !publicationType.isNullOrEmpty()) {

            Row(
                horizontalArrangement = Arrangement.spacedBy(AppDimens.spacingLarge),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The thin width and short height turn the divider into a vertical separator
                // between the date and the icon.
                Divider(
                    modifier = Modifier
                        .width(RdsTheme.spacing.thin)
                        .height(AppDimens.spacingMedium),
                    color = colorResource(theme.inkMainOffset)
                )


                Icon(
                    painter = painterResource(R.drawable.headphones_icon),
                    contentDescription = "text to speech icon",
                    modifier = Modifier.size(AppDimens.iconSize),
                    tint = colorResource(theme.inkMainOffset)
                )

                // First run of digits in the duration text, 0 if none
                val min = Regex("\\d+").find(publicationType)?.value
                    ?.toIntOrNull() ?: 0
                // For example, "12" gives min = 12, and the plural form for 12 is chosen and
                // filled with 12. A digit run too large for Int makes toIntOrNull return null, so
                // min falls back to 0.
                Text(
                    text = pluralStringResource(Strings.min, min, min),
                    color = colorResource(theme.inkMainOffset),
                    fontSize = FontSizes.textSize14
                )
            }
        }
    }
}

/**
 * The modifier goes to the column, so CompactArticleItemView can give this text a weight.
 */
@Composable
private fun ArticleText(
    data: ArticleData,
    theme: ThemeStyle,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Headline
        data.headLine?.let {
            // Without an overflow setting, a headline longer than three lines is simply cut off.
            Text(
                text = it,
                color = colorResource(theme.surfaceInverse),
                fontSize = FontSizes.textSize20,
                fontWeight = FontWeight.Bold,
                maxLines = 3
            )
        }


        // Body
        data.body?.let {
            // The body is ellipsized after two lines.
            Text(
                text = it,
                color = colorResource(theme.inkMainOffset),
                fontSize = FontSizes.textSize16,
                lineHeight = FontSizes.bodyLineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // A duration of 90 s gives inWholeMinutes 1 and the text "1". A duration of 30 s is
        // positive but gives "0", so "0" minutes is shown when TTS is enabled. A zero or negative
        // duration passes null and hides the group.
        val ttsEnabled = isTtsEnabled()

        // Date
        ArticleMetadataRow(
            data.publishedDate ?: "",
            if (data.ttsDuration.isPositive()) data.ttsDuration.inWholeMinutes.toString() else null,
            data.ttsDuration.isPositive() && ttsEnabled,
            theme
        )
    }
}

/**
 * The text takes weight 1f, so it fills the width left over after the fixed-size image.
 */
@Composable
fun CompactArticleItemView(
    data: ArticleData,
    theme: ThemeStyle,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .background(colorResource(theme.surfaceLarge))
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppDimens.spacingSmall),
    ) {

        ArticleText(
            data = data,
            theme = theme,
            modifier = Modifier.weight(1f)
        )

        // Copying the URL into a local lets the null check smart-cast it to String.
        val cTitle = data.imageUrl
        if (cTitle != null) {
            // A single size makes the image square, and the default Crop fills that square.
            ArticleImage(
                imageUrl = cTitle,
                modifier =
                    Modifier
                        .size(AppDimens.imageWidth)
            )
        }
    }
}
