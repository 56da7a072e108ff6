/*
 * Keeps the reader's font size, the percent shown for it, the selected theme and a loading flag as
 * LiveData, seeded from the active profile's reader settings at construction. Font size is a
 * screen-dependent default scaled by a percent that moves in steps of 10 between minPercent and
 * maxPercent. The theme is held as an index into themes and exposed through a mapped LiveData.
 * Nothing reaches the profile until saveSettings runs.
 */
package com.pelmeza.client.articles.settings

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.utils.getValueOrThrow
import logging.LogFactory
import theme.ThemeStyle
import kotlin.math.roundToInt

/**
 * Holds the article reader's font size and colour theme settings.
 */
class ArticleSettingsViewModel(app: Application, private val client: PelmezaClient, val statisticsManager: StatisticsManager) : AndroidViewModel(app) {

    companion object {
        /**
         * Stored theme indices, both in the profile and in themeIndexData, are positions in this
         * list, so reordering it changes which theme a saved index selects.
         */
        val themes: List<ThemeStyle> = listOf(ThemeStyle.LightTheme(), ThemeStyle.DarkTheme())

        private fun themeForIndex(index: Int): ThemeStyle {
            return themes[index.coerceIn(0, themes.size)]
        }

        /**
         * Larger screens get a smaller base size. XLARGE is tested first because an extra-large
         * layout also passes the LARGE test and would otherwise get 4.5 instead of 3.2.
         */
        private fun computeDefaultFontSize(p: ArticleSettingsViewModel): Float {
            val configuration = p.getApplication<Application>().resources.configuration
            if (configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
                return 3.2f
            }

            if (configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                return 4.5f
            }

            return 5.7f
        }

        private fun computeMaxPercent(p: ArticleSettingsViewModel): Int {
            if (p.getApplication<Application>().resources.configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                return 300
            } else {
                return 200
            }
        }

    }

    private val defaultPercent = 100
    val minPercent = 50
    val maxPercent: Int by lazy { computeMaxPercent(this) }

    private val fontPercentData = MutableLiveData<Int>(defaultPercent)
    val fontPercent: LiveData<Int> = fontPercentData
    //--- Font Size

    private val defaultFontSize: Float by lazy { computeDefaultFontSize(this) }

    private val fontSizeData = MutableLiveData<Float>(defaultFontSize)
    val fontSize: LiveData<Float> = fontSizeData

    //--- Font Theme

    private val defaultThemeIndex = 1

    private val themeIndexData = MutableLiveData<Int>(defaultThemeIndex)

    /**
     * Each change to themeIndexData re-emits the matching ThemeStyle, so no separate theme value
     * has to be kept in step.
     */
    val theme: LiveData<ThemeStyle> = themeIndexData.map(::themeForIndex)

    private val loadingData = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean> = loadingData


    init {
        val readerSettings = client.activeProfileSettings.readerSettings
        val colorPosition = readerSettings.colorPositionV3
        applyThemeIndex(colorPosition ?: 1)

        val fontsizePosition = readerSettings.fontSizePosition
        applyFontSize(fontsizePosition)
        // The percent is rebuilt from the loaded size so the two agree; for example, a stored size
        // of 4.0 with a default of 5.7 gives 70.2, which rounds to 70.
        syncPercentWithFontSize(fontSize.getValueOrThrow())
    }


    /**
     * Increment or decrement the font size.
     *
     * @param increase When true, this increments the font size.
     */
    fun changeFontSize(increase: Boolean) {
        val sizePercent = fontPercentData.getValueOrThrow()
        // For example, 100 increased becomes 110, and with a default of 5.7 the size becomes 5.7 *
        // 1.1 = 6.27. At maxPercent a further increase leaves both values unchanged.
        val newPercent: Int = (if (increase) (sizePercent + 10) else (sizePercent - 10)).coerceIn(minPercent, maxPercent)
        fontPercentData.value = newPercent
        applyFontSize(defaultFontSize * (newPercent.toDouble() / 100.0).toFloat())
    }

    /**
     * Assign the base font size into live data.
     * A size of 0 falls back to the default font size.
     */
    private fun applyFontSize(f: Float) {
        // A stored size of zero is treated as unset, so such a profile starts at the default size
        // and 100 percent.
        fontSizeData.value = if (f == 0f) defaultFontSize else f
        LogFactory.logger("ArticleSettings").log("setFontSize($f), assigned ${fontSizeData.value}")
    }

    /**
     * Updates the index value that chooses a suitable font theme.
     */
    private fun applyThemeIndex(i: Int) {
        themeIndexData.value = i.coerceAtMost(themes.lastIndex)
        LogFactory.logger("ArticleSettings").log("setSelectedThemeIndex($i), assigned ${themeIndexData.value}")
    }

    /**
     * Derives the font size percentage, rounded to steps of 10, from the given font size.
     */
    private fun syncPercentWithFontSize(f: Float) {
        val measurementSize = 100
        val percent = (measurementSize * (f / defaultFontSize)).coerceIn(minPercent.toFloat(), maxPercent.toFloat())
        fontPercentData.value = (percent / 10f).roundToInt() * 10
    }

    /**
     * Sets the loading state.
     */
    fun setLoading(value: Boolean) {
        loadingData.value = value
    }

    /**
     * Save the theme and font settings into the profile's reader settings.
     */
    fun saveSettings() {
        val readerSettings = client.activeProfileSettings.readerSettings
        // The absolute font size is saved, not the percent; the percent is derived again from the
        // size on the next load.
        readerSettings.colorPositionV3 = themeIndexData.getValueOrThrow()
        readerSettings.fontSizePosition = fontSize.getValueOrThrow()
        client.reconcileProfileSettings()
    }

    /**
     * Selects the given theme.
     */
    fun selectTheme(theme: ThemeStyle) {
        val index = themes.indexOf(theme)
        applyThemeIndex(index)
    }
}
