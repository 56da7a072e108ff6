/*
 * Holds a shared composable lambda that draws the error display's button label as localized text
 * at a fixed font size.
 */
package com.pelmeza.client.articles.unbundled

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringIds
import app.theme.TextSizes as FontSizes

/**
 * As an object, its lambda is created once and every caller gets that same instance.
 */
object ArticleViewSingletons {

    //<editor-fold desc="ErrorDisplay">

    val errorButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(StringIds.error_status_item_button),
            fontSize = FontSizes.textSize18,
        )
    }

    //</editor-fold>
}
