package com.pelmeza.client.articles.unbundled

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.resources.Drawables
import app.resources.StringIds
import app.theme.RdsTheme

/**
 * Bottom bar of the unbundled article pager: article settings, article list, share (when the article
 * can be shared) and the previous/next arrows (enabled when there is a page that way).
 */
@Composable
fun BottomBar(
    next: Boolean,
    previous: Boolean,
    shareArticle: Boolean,
    onSettings: () -> Unit,
    onList: () -> Unit,
    onShare: () -> Unit,
    onLeft: () -> Unit,
    onRight: () -> Unit,
) {
    BottomAppBar(containerColor = RdsTheme.colors.background) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            IconButton(onClick = onSettings) {
                Icon(painter = painterResource(Drawables.ic_article_settings), contentDescription = null)
            }
            IconButton(onClick = onList) {
                Icon(painter = painterResource(Drawables.rds_ic_content), contentDescription = stringResource(StringIds.issue_contents))
            }
            if (shareArticle) {
                IconButton(onClick = onShare) {
                    Icon(painter = painterResource(Drawables.pelmeza_design_system_icon_share), contentDescription = null)
                }
            }
            IconButton(onClick = onLeft, enabled = previous) {
                Icon(painter = painterResource(Drawables.ic_arrow_left), contentDescription = null)
            }
            IconButton(onClick = onRight, enabled = next) {
                Icon(painter = painterResource(Drawables.ic_arrow_right), contentDescription = null)
            }
        }
    }
}
