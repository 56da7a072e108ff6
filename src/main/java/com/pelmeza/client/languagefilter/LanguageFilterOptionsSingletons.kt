/*
 * Holds two fixed composable item bodies for a lazy list, one per language section, each a padded
 * Text header styled from RdsTheme.
 */
package com.pelmeza.client.languagefilter

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources.StringIds
import app.theme.RdsTheme
import androidx.compose.ui.res.stringResource

object LanguageFilterOptionsSingletons {
    /**
     * Object-level val, so every list that uses it gets the same lambda instance and no new one is
     * made per composition.
     */
    val PopularLanguagesLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.language_filter_popular_languages),
            modifier = Modifier.padding(
                vertical = RdsTheme.spacing.verticalPadding,
                horizontal = RdsTheme.spacing.horizontalPadding,
            ),
            style = RdsTheme.typography.textStyle,
        )
    }

    /**
     * Same as the popular-languages header except for its string resource, so any padding or style
     * change has to be made in both.
     */
    val OtherLanguagesLambda: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(StringIds.language_filter_other_languages),
            modifier = Modifier.padding(
                vertical = RdsTheme.spacing.verticalPadding,
                horizontal = RdsTheme.spacing.horizontalPadding,
            ),
            style = RdsTheme.typography.textStyle,
        )
    }
}
