/*
 * Renders an article settings panel with a font size row above a theme row, each fed from one of
 * two data holders. Each row observes a LiveData through observeAsState and recomposes when it
 * emits. Taps only invoke the caller's callbacks and no local state is kept, so the shown
 * percentage, button states and check mark change only after the caller updates the LiveData.
 */
package theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.LiveData

import app.resources.Drawables
import app.theme.RdsTheme
import ui.buttons.iconButton

@Composable
fun ArticleSettings(
    articleSettingsFontData: ArticleSettingsFontData,
    articleSettingsThemeData: ArticleSettingsThemeData
) {
    // Horizontal padding is the same on both sides, while top and bottom use separate spacing
    // values.
    val modifier = Modifier.padding(
        start = RdsTheme.spacing.contentHorizontal,
        top = RdsTheme.spacing.contentTop,
        end = RdsTheme.spacing.contentHorizontal,
        bottom = RdsTheme.spacing.contentBottom
    )
    Column(modifier = modifier) {
        // Each holder field is passed positionally, so the argument order must match the parameter
        // order of FontSizeSelector.
        FontSizeSelector(
            articleSettingsFontData.fontSizeSelectorTitle,
            articleSettingsFontData.minFontScale,
            articleSettingsFontData.maxFontScale,
            articleSettingsFontData.fontScaleLiveData,
            articleSettingsFontData.onFontSizeDecrease,
            articleSettingsFontData.onFontSizeIncrease
        )
        ThemeSelector(
            articleSettingsThemeData.themeSelectorTitle,
            articleSettingsThemeData.darkText,
            articleSettingsThemeData.lightText,
            articleSettingsThemeData.themeLiveData,
            articleSettingsThemeData.availableThemes,
            articleSettingsThemeData.onThemeSelected
        )
    }
}

@Composable
private fun FontSizeSelector(
    fontSizeSelectorTitle: String,
    minFontScale: Int,
    maxFontScale: Int,
    fontScaleLiveData: LiveData<Int>,
    onFontSizeDecrease: () -> Unit,
    onFontSizeIncrease: () -> Unit
) {
    // The delegate reads the observed state on every access, so the label and both enabled flags
    // below reflect the latest emitted scale.
    val currentFontScale by fontScaleLiveData.observeAsState()
    val modifierPadding = Modifier
        .fillMaxWidth()
        .padding(vertical = RdsTheme.spacing.itemSpacing)
    Row(
        modifier = modifierPadding,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 gives the text column all width left over after the buttons, keeping the
        // buttons at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = fontSizeSelectorTitle,
                modifier = Modifier.padding(bottom = RdsTheme.spacing.textSpacing),
                style = RdsTheme.typography.settingTitle
            )
            // The scale is shown as a percentage, so a value of 120 displays as "120%".
            Text(
                text = "$currentFontScale%",
                style = RdsTheme.typography.settingValue
            )
        }
        Row {
            // Each button is only enabled while the scale stays within its bound
            val modifierPadding2 = Modifier.padding(start = RdsTheme.spacing.itemSpacing)
            val painterMinus = painterResource(Drawables.rds_ic_minus)
            // With minFontScale 80, a scale of 90 enables the minus button and a scale of 80
            // disables it, because the comparison is strict.
            val enabledMinus = currentFontScale!! > minFontScale
            iconButton(
                modifier = modifierPadding2,
                painter = painterMinus,
                contentDescription = "Scale down font",
                enabled = enabledMinus,
                onClick = { onFontSizeDecrease() }
            )

            val modifierPadding3 = Modifier.padding(start = RdsTheme.spacing.itemSpacing)
            val painterPlus = painterResource(Drawables.rds_ic_plus)
            // With maxFontScale 150, a scale of 150 disables the plus button, and any lower value
            // enables it.
            val enabledPlus = currentFontScale!! < maxFontScale
            iconButton(
                modifier = modifierPadding3,
                painter = painterPlus,
                contentDescription = "Scale up font",
                enabled = enabledPlus,
                onClick = { onFontSizeIncrease() }
            )
        }
    }
}

@Composable
private fun ThemeSelector(
    themeSelectorTitle: String,
    darkText: String,
    lightText: String,
    themeLiveData: LiveData<ThemeStyle>,
    availableThemes: List<ThemeStyle>,
    onThemeSelected: (ThemeStyle) -> Unit
) {
    val currentThemeStyle = themeLiveData.observeAsState()
    val modifierPadding = Modifier
        .fillMaxWidth()
        .padding(vertical = RdsTheme.spacing.itemSpacing)
    Row(
        modifier = modifierPadding,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = themeSelectorTitle,
                modifier = Modifier.padding(bottom = RdsTheme.spacing.textSpacing),
                style = RdsTheme.typography.settingTitle
            )
            // Any value that is not DarkTheme, including no value yet, shows the light label.
            Text(
                text = if (currentThemeStyle.value is ThemeStyle.DarkTheme) darkText else lightText,
                style = RdsTheme.typography.settingValue
            )
        }
        Row {
            // One button is emitted per entry in the order of availableThemes, so that list sets
            // the buttons' left-to-right order.
            for (themeStyle in availableThemes) {
                val modifier = Modifier.padding(start = RdsTheme.spacing.itemSpacing)
                // The selected theme is marked with a check icon
                val painter: Painter? = if (themeStyle == currentThemeStyle.value) {
                    painterResource(Drawables.rds_ic_check)
                } else {
                    null
                }
                // The lambda captures this iteration's themeStyle, so each button reports its own
                // style to onThemeSelected.
                ThemeSelectorButton(
                    modifier,
                    themeStyle,
                    painter,
                    { onThemeSelected(themeStyle) }
                )
            }
        }
    }
}
