/*
 * Draws a centered top app bar with the article title on one ellipsized line, a close button on
 * the left and an optional save button on the right. The background color is used both at rest and
 * when content scrolls under the bar.
 */
package com.pelmeza.client.articles.unbundled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import com.pelmeza.client.FeatureFlags
import app.theme.RdsTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UnbundledArticlesTopBar(
    showSave: Boolean,
    icon: Painter,
    title: String,
    onSave: () -> Unit,
    onClose: () -> Unit,
) {
    CenterAlignedTopAppBar(
        title = {
            Text(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = RdsTheme.typography.secondarySemiBold()
            )
        },
        navigationIcon = {
            IconButton(onClick = onClose) {
                // The close icon has a null content description.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        },
        actions = {
            val ctx = LocalContext.current
            if (FeatureFlags.saveArticlesFlag.isFeatureOn(ctx.resources) || showSave) {
                // Either condition alone shows the button: with showSave false but the save
                // feature flag on for the current resources, it still appears.
                IconButton(onClick = onSave) {
                    // The caller supplies the icon painter, which is drawn with the lush tint.
                    Icon(painter = icon, contentDescription = "", tint = RdsTheme.colors.lush)
                }
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = RdsTheme.colors.background,
            scrolledContainerColor = RdsTheme.colors.background
        )
    )
}
