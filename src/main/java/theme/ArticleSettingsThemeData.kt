/*
 * Holds the theme row's labels, observed theme, selectable styles and selection callback for
 * ArticleSettings.
 */
package theme

import androidx.lifecycle.LiveData

data class ArticleSettingsThemeData(
    val themeSelectorTitle: String,
    val darkText: String,
    val lightText: String,
    val themeLiveData: LiveData<ThemeStyle>,
    val availableThemes: List<ThemeStyle>,
    val onThemeSelected: (ThemeStyle) -> Unit
)
