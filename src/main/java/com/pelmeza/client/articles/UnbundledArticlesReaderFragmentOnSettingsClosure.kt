/*
 * Function object that sets the font size seek bar's progress from a font size, mapping a size
 * between 1.0 and 10.0 onto the bar's minimum and maximum.
 */
package com.pelmeza.client.articles

import com.pelmeza.client.utils.ProgressMapper
import databinding.ArticleSettingsDialogBinding

internal class UnbundledArticlesReaderFragmentOnSettingsClosure(
    private val articleSettingsDialogBinding: ArticleSettingsDialogBinding,
    private val seekBarMin: Int,
    private val seekBarMax: Int,
) : (Float?) -> Unit {
    /**
     * Returns nothing. The mapped value is truncated by toInt before it is set, and the font size
     * must be non-null because of the !! unwrap.
     */
    fun getSeekBarProgressFromFontSize(fontSize: Float?) {
        return articleSettingsDialogBinding
            .fontSizeSeekBar
            .setProgress(
                ProgressMapper
                    .mapToRange(
                        1.0f,
                        10.0f,
                        fontSize!!,
                        seekBarMin,
                        seekBarMax,
                    ).toInt(),
            )
    }

    override fun invoke(value: Float?) {
        getSeekBarProgressFromFontSize(value)
    }
}
