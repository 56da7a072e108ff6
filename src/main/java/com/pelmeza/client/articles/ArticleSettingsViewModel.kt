/*
 * Holds the article reader's font size and color theme as LiveData, seeded from resource and
 * feature-flag defaults. loadSettings reads the active profile's reader settings in through the
 * clamping setters. saveSettings writes the current values back and calls saveProfileSettings.
 * resetSettings restores the defaults. selectedTheme is mapped from themeIndex, so it follows
 * every index change.
 */
package com.pelmeza.client.articles

import android.app.Application
import android.util.TypedValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.google.common.collect.ImmutableList
import com.pelmeza.client.DimenRes
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.featureflags.MftPrimaryFeatureFlag
import com.pelmeza.client.utils.getValueOrThrow

class ArticleSettingsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Read as a raw float through TypedValue, with resolveRefs set to true so resource references
     * are followed.
     */
    private val defaultFontSize: Float by lazy {
        val outValue = TypedValue()
        app.resources.getValue(DimenRes.article_font_size, outValue, true)
        return@lazy outValue.float
    }

    private val client: PelmezaClient = PelmezaClient.getInstance()

    /**
     * Because this initializer reads defaultFontSize, the lazy resource read happens during
     * construction.
     */
    private val mutableFontSize: MutableLiveData<Float> = MutableLiveData(defaultFontSize)

    val fontSize: LiveData<Float> = mutableFontSize

    private val featureFlagValue: MftPrimaryFeatureFlag.MftPrimaryFeatureFlagValue =
        FeatureFlags.primaryFeatureFlag.fetchFlagValue()

    /**
     * Either flag outcome selects the second entry of themes; any other flag value selects the
     * first.
     */
    private val defaultThemeIndex: Int = if (featureFlagValue.shouldHaveMft || featureFlagValue.shouldPassThrough) 1 else 0

    private val mutableThemeIndex: MutableLiveData<Int> = MutableLiveData(defaultThemeIndex)

    val themeIndex: LiveData<Int> = mutableThemeIndex

    /**
     * Recomputed through map on each themeIndex change, so observers get the matching
     * ArticleTheme.
     */
    val selectedTheme: LiveData<ArticleTheme> = themeIndex.map { i: Int -> themes[i.coerceIn(0, themes.size)] }

    fun loadSettings() {
        val settings = client.getActiveProfileSettings().readerSettings
        val colorPositionV3: Int? = settings.getColorPositionV3()
        // A missing stored theme position falls back to the flag-based default rather than to 0.
        setThemeIndex(if (colorPositionV3 != null) colorPositionV3 else this.defaultThemeIndex)
        // The stored size goes through setFontSize, so a stored 0 becomes the resource default and
        // out-of-range values are clamped.
        setFontSize(settings.getFontSizePosition())
    }

    fun saveSettings() {
        val settings = client.getActiveProfileSettings().readerSettings
        settings.setColorPositionV3(themeIndex.getValueOrThrow())
        settings.setFontSizePosition(fontSize.getValueOrThrow().toFloat())
        // The reader settings object is updated in place first, and saveProfileSettings is called
        // only after both values are set.
        client.saveProfileSettings()
    }

    fun resetSettings() {
        setFontSize(defaultFontSize)
        setThemeIndex(this.defaultThemeIndex)
    }

    fun setThemeIndex(index: Int) {
        // Only the upper bound is clamped here: with two themes, 7 is stored as 1, while a
        // negative index is stored unchanged and mapped to entry 0 by selectedTheme.
        mutableThemeIndex.setValue(index.coerceAtMost(themes.size - 1))
        // Debug message, built but not logged
        "setSelectedThemeIndex($index), assigned ${mutableThemeIndex.value}"
    }

    fun setFontSize(fontSize: Float) {
        // Exactly 0 maps to the resource default; any other value is clamped to 1..10, so 0.5 and
        // -3 become 1 and 12 becomes 10.
        mutableFontSize.setValue(if (fontSize == 0f)
            defaultFontSize
        else if (fontSize < 1) 1f
        else if (fontSize > 10) 10f
        else fontSize
        )
        // Debug message, built but not logged
        "setFontSizeInViewportWidthPercent($fontSize), assigned ${mutableFontSize.value}"
    }

    companion object {
        /**
         * Fixed theme list indexed by themeIndex, with entry 0 LIGHT and entry 1 DARK;
         * setThemeIndex clamps indices against its size.
         */
        val themes: List<ArticleTheme> = ImmutableList.of(
            ArticleTheme(-0x10101, -0xe1e1d8, ArticleColorThemeType.LIGHT),
            ArticleTheme(-0xe1e1d8, -0x1, ArticleColorThemeType.DARK)
        )
    }
}
