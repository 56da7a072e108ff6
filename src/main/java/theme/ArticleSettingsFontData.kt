/*
 * Bundles a font-size selector's title, scale bounds, observed current scale and change callbacks.
 */
package theme

import androidx.lifecycle.LiveData

data class ArticleSettingsFontData(
    val fontSizeSelectorTitle: String,
    val minFontScale: Int,
    val maxFontScale: Int,
    val fontScaleLiveData: LiveData<Int>,
    val onFontSizeDecrease: () -> Unit,
    val onFontSizeIncrease: () -> Unit,
)
