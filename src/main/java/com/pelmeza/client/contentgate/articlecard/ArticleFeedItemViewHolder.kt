/*
 * Builds and fills a centred article card for a vertical feed. It reuses the carousel's
 * ArticleItemBinding layout but without a cover image and with the tts icon shown. The init block
 * fixes the width, centring margins and tts settings once from the CellSizeConstraint. bind then
 * sets the divider per item, hides the metadata divider, and passes the article to bindMetadata.
 * applyTheme can recolour the surface and metadata at any time between dark and light.
 */
package com.pelmeza.client.contentgate.articlecard

import units.SizeUtils
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.databinding.ArticleItemBinding
import app.resources.ColorResources
import app.resources.Dimens
import app.theme.FontSizes
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.CellAdapter
import com.pelmeza.client.contentgate.CellColorTheme
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ListCellViewHolder
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.featureflags.TextToSpeechFlag
import com.pelmeza.client.parseddata.Article
import dates.formatToLocalizedDate
import metadata.bindMetadata

class ArticleFeedItemViewHolder(private val binding: ArticleItemBinding,
                                cellSizeConstraint: CellAdapter.CellSizeConstraint) : ListCellViewHolder(binding.getRoot()) {
    /**
     * Resolved from the inflated root so margins, max width and the tablet check all come from the
     * same configuration.
     */
    private val resources: Resources = binding.getRoot().getContext().getResources()

    init {
        val articleCardMaxWidth: Int = resources.getDimensionPixelOffset(Dimens.cg_article_feed_item_max_width)
        val sectionHorizontalMargin: Int = resources.getDimensionPixelOffset(
                Dimens.cg_standard_section_horizontal_margin)

        // Ensure that the article card does not exceed the available width.
        binding.setItemWidth(Math.min(articleCardMaxWidth,
                cellSizeConstraint.width - 2 * sectionHorizontalMargin))
        // This layout is shared with the carousel holder, which turns the cover on, so the feed
        // variant has to switch it off explicitly.
        binding.setShowCover(false)
        // Centres the card by splitting the leftover width on both sides. It depends on the item
        // width just set, e.g. (1200 - 600) / 2 = 300 px per side.
        binding.setHorizontalMargin((cellSizeConstraint.width - binding.getItemWidth()) / 2)
        val textToSpeechFlag: TextToSpeechFlag = FeatureFlags.getNavFlag()
        binding.setTtsEnabled(textToSpeechFlag.isTextToSpeechEnabled(resources))
        // Unlike the carousel, which hides it, the feed card always shows the tts icon.
        binding.setShowTtsIcon(true)
        binding.ttsDuration.setTextSize(SizeUtils.sp(FontSizes.instance.getTextSize14()))
    }

    override fun applyTheme(theme: CellColorTheme) {
        val context: Context = binding.getRoot().getContext()

        binding.articleCard.setColorTheme(theme)

        // Set surface color based on color theme
        val backgroundRes: Int = if (theme === CellColorTheme.DARK) ColorResources.dark_base_surface_small else ColorResources.light_base_surface_small
        binding.surface.setBackground(ContextCompat.getDrawable(context, backgroundRes))

        // Set metadata icon and text color based on theme
        val metaDataTextColor: Int
        // Any theme that is not DARK falls back to the light ink offset colour.
        metaDataTextColor = if (theme === CellColorTheme.DARK) context.getResources().getColor(
                ColorResources.dark_base_ink_main_offset) else context.getResources().getColor(
                ColorResources.light_base_ink_main_offset)
        val duration: TextView = binding.ttsDuration
        duration.setTextColor(metaDataTextColor)
        val drawables: Array<out Drawable> = duration.getCompoundDrawables()
        // getCompoundDrawables orders its result left, top, right, bottom; the left icon at index
        // 0 may be null and is tinted only if present.
        val drawable: Drawable? = drawables.get(0)
        if (drawable != null) {
            drawable.setTint(metaDataTextColor)
        }
    }

    override fun bind(cellViewModel: CellViewModel, cellViewModelList: List<CellViewModel>, position: Int) {
        binding.setCellViewModel(cellViewModel)
        // Every item except the first in its list shows a divider; this is set on each bind
        // because recycled holders move between positions.
        binding.setShowDivider(!cellViewModel.firstInList)
        binding.setCellViewModelList(cellViewModelList)
        // copy stamps this item's position into a fresh tracking object instead of changing the
        // section's shared one.
        binding.setTrackingData(
                cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))
        binding.articleCard.setContent(cellViewModel)
        // Hidden before bindMetadata runs; since bindMetadata gets this same view afterwards, any
        // visibility it sets takes effect over this one.
        binding.articleMetadataDivider.setVisibility(View.GONE)

        val item: Item? = cellViewModel.item
        // No item means a null article is passed on to bindMetadata.
        val article: Article? = if (item == null) null else item.article
        bindMetadata(PelmezaClient.isTablet(resources), binding.articleDate,
                binding.articleMetadataDivider, binding.articleTtsIcon, binding.ttsDuration, article,
                ::formatToLocalizedDate)
    }

    companion object {
        fun inflate(parent: ViewGroup, cellSizeConstraint: CellAdapter.CellSizeConstraint): ArticleFeedItemViewHolder {
            // Uses the same layout resource as the carousel holder; attachToRoot is false, so the
            // parent only supplies layout parameters.
            val binding: ArticleItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    LayoutIds.content_gate_article_item_layout, parent, false)
            return ArticleFeedItemViewHolder(binding, cellSizeConstraint)
        }
    }
}
