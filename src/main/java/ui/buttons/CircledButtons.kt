package ui.buttons

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private val circleSize = 40.dp
private val rowPadding = 12.dp
private val labelSpacing = 16.dp

/**
 * A row with a coloured circle holding [character] (a profile's initial) and [text]; when [isActive] the
 * [closeIcon] marks the row at its end.
 */
@Composable
fun circledCharButtonWithText(
    text: String?,
    character: String,
    @ColorRes colorResId: Int,
    isActive: Boolean,
    closeIcon: Painter,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = labelSpacing, vertical = rowPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(circleSize)
                .clip(CircleShape)
                .background(colorResource(colorResId)),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = character, color = Color.White, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(labelSpacing))
        Text(
            text = text ?: "",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
        )
        if (isActive) {
            Icon(painter = closeIcon, contentDescription = null)
        }
    }
}

/**
 * A row with a circle of [backgroundColor] holding the [icon] in [contentColor], and the [text].
 */
@Composable
fun circledIconButtonWithText(
    @StringRes text: Int,
    backgroundColor: Color,
    contentColor: Color,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = labelSpacing, vertical = rowPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(circleSize)
                .clip(CircleShape)
                .background(backgroundColor),
            contentAlignment = Alignment.Center,
        ) {
            Icon(painter = painterResource(icon), contentDescription = null, tint = contentColor)
        }
        Spacer(Modifier.width(labelSpacing))
        Text(text = stringResource(text), style = MaterialTheme.typography.bodyLarge)
    }
}
