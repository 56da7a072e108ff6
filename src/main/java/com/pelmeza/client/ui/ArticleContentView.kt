/*
 * Lays out one article cell from a CellViewModel: the article title in bodyView, its head line in
 * subtitleView, and its body or search highlight in titleView. The parent section's styles decide
 * what appears. They control whether the title line and the gap below it show, whether a highlight
 * replaces the body, and whether text colors follow the cell's color theme. setContent stores that
 * last choice in adaptToColorTheme, so setColorTheme has an effect only after a setContent call
 * whose section asks for it.
 */
package com.pelmeza.client.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.pelmeza.client.contentgate.CellColorTheme
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.utils.DimensionUtils
import com.pelmeza.client.utils.HighlightUtils
import app.databinding.ArticleContentBindingBase
import app.resources.AttrResources
import app.resources.ColorResources
import app.theme.TextSizes as FontSizes
import unit.toTextSize

class ArticleContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ArticleContentBindingBase.inflate(LayoutInflater.from(context), this, true)

    /**
     * Written only by setContent; it stays false until then, so setColorTheme returns early on any
     * call made before content is bound.
     */
    private var adaptToColorTheme = false

    fun setColorTheme(colorTheme: CellColorTheme?) {
        if (adaptToColorTheme.not()) return

        // Every theme but LIGHT, null included, takes the dark colors. The subtitle gets the main
        // ink shade and the title gets the offset shade.
        val subtitle_text_color = resources.getColor(
            if (colorTheme == CellColorTheme.LIGHT) {
                ColorResources.light_base_ink_main
            } else {
                ColorResources.dark_base_ink_main
            }
        )
        val title_text_color = resources.getColor(
            if (colorTheme == CellColorTheme.LIGHT) {
                ColorResources.light_base_ink_main_offset
            } else {
                ColorResources.dark_base_ink_main_offset
            }
        )
        binding.subtitleView.setTextColor(subtitle_text_color)
        binding.titleView.setTextColor(title_text_color)
    }

    fun setContent(cellViewModel: CellViewModel) {
        val fontSizes = FontSizes
        // 4dp converted to pixels for the screen density; it is used as the subtitle's top gap.
        val spacing = DimensionUtils.dpToPx(4f, binding.root.context)

        with(binding.bodyView) {
            val hasTitle = cellViewModel.item?.article?.title != null
            val showReference = !cellViewModel.isParentSectionStyle("hide-publication-reference-on-item")
            // Visible only if both hold. For example, a title with the hide style set still gives
            // GONE, and a missing title gives GONE whatever the style.
            visibility = if (hasTitle && showReference) View.VISIBLE else View.GONE
            text = cellViewModel.item?.article?.title
            textSize = fontSizes.textSize14.toTextSize()
        }

        adaptToColorTheme = cellViewModel.isParentSectionStyle("adapt-to-article-color-theme")

        with(binding.subtitleView) {
            textSize = fontSizes.textSize18.toTextSize()
            text = cellViewModel.item?.article?.head_line

            val params = layoutParams as ConstraintLayout.LayoutParams
            // Uses the same hide style as the title line: when that line is hidden, the top gap
            // drops to 0 so no empty space stays above the subtitle.
            params.setMargins(
                0,
                if (cellViewModel.isParentSectionStyle("hide-publication-reference-on-item")) 0 else spacing,
                0,
                0
            )
        }

        with(binding.titleView) {
            textSize = fontSizes.textSize16.toTextSize()

            val searchHighlight = cellViewModel.item?.article?.search_highlight
            // A highlight is built only when the article has search_highlight text and the section
            // has show-search-highlight. HighlightUtils' output is then parsed as HTML into styled
            // text.
            val highlight = if (searchHighlight != null &&
                cellViewModel.isParentSectionStyle("show-search-highlight")
            ) {
                HtmlCompat.fromHtml(
                    HighlightUtils.highlight(
                        context,
                        searchHighlight,
                        AttrResources.inkSubtle,
                        AttrResources.surfaceInverse
                    ),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                // Without a highlight, "  a\nb   c " trims to "a\nb   c", loses the newline to
                // give "ab   c", then collapses the spaces to "ab c". The newline is removed with
                // no space in its place, so the words on either side run together.
                null
            }

            // Without a highlight, show the body on one line with runs of spaces collapsed
            text = highlight
                ?: cellViewModel.item?.article?.body?.trim()?.replace("\n", "")?.replace(" +".toRegex(), " ")
        }
    }
}
