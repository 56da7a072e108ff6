/*
 * Moves the font-size seek bar to match a new font scale, mapping the value from the 1 to 10 scale
 * onto the bar's configured min and max.
 */
package com.pelmeza.client.articles

import com.pelmeza.client.utils.ProgressMapper
import databinding.ArticleSettingsDialogBinding

class BundledArticlesReaderActivityOnSettingsClosure(
    private val articleSettingsDialogBinding: ArticleSettingsDialogBinding,
    private val seekBarMin: Int,
    private val seekBarMax: Int,
) : (Float?) -> Unit {
    override fun invoke(newFontScalePercentage: Float?) {
        // A null scale throws here through the non-null assertion, and the mapped result is
        // truncated to an Int.
        articleSettingsDialogBinding.fontSizeSeekBar.progress =
            ProgressMapper.mapToRange(
                1.0f,
                10.0f,
                newFontScalePercentage!!,
                seekBarMin,
                seekBarMax
            ).toInt()
    }
}
