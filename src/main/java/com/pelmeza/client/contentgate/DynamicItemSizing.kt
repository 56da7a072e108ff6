/*
 * Computes pixel sizes and span counts for content-gate grids and carousels from one available
 * width and from dimension resources read at construction. Grid cell widths divide the width,
 * minus sectionSideInset, by a span count taken from the cover width. Most derived values sit in
 * lazy delegates that the public getters unwrap. The carousel methods follow one path: resolve a
 * target item height, turn it into a width, count in thirds how many fit with roundUpToThirds,
 * then convert the width per slot back through the same ratio and round down to an even integer.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max

/**
 * availableWidth is combined directly with pixel offsets from resources, and every grid and
 * carousel figure scales from it.
 */
class DynamicItemSizing(private val context: Context, private val availableWidth: Double) {
    private val resources = context.resources
    private val sideMargin =
        resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_standard_item_side_margin)
            .toDouble()
    private val decorationHeight =
        resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_issue_item_decoration_height)
            .toDouble()
    /**
     * Includes decorationHeight, so carousel heights can go straight into carouselHeightToWidth,
     * which subtracts it again.
     */
    private val issueCarouselHeight =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_standard_issue_carousel_height_target) + decorationHeight
    /**
     * Only the target is scaled by 1.4 here; decorationHeight is added unscaled.
     */
    private val issueCarouselTallHeight =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_standard_issue_carousel_height_target) * 1.4 + decorationHeight
    private val categoryCardWidth =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_category_card_width)
            .toDouble()
    private val categoryCardHeight =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_category_card_height)
            .toDouble()
    private val gridCategoryCardHeight =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_grid_category_card_height)
            .toDouble()
    private val podcastWidth =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_podcast_width)
            .toDouble()
    private val carouselPodcastHeight =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_podcast_height)
            .toDouble()
    /**
     * Reads the same podcast_height dimension as carouselPodcastHeight.
     */
    private val gridPodcastHeight =
        context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_podcast_height)
            .toDouble()
    /**
     * This is twice the gap between the section margin and the item side margin, and it is removed
     * from availableWidth before the width is split into cells; margins of 16 and 4 give 24.
     */
    private val sectionSideInset = 2 * (
            resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_standard_section_horizontal_margin) -
                    resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_standard_item_side_margin)
            )
    /**
     * Width divided by cover width is truncated and clamped to 1: 1080 / 300 = 3.6 gives 3, and a
     * width narrower than one cover still gives 1.
     */
    private val optimalSpanCountForIssueGrids =
        lazy { max(1, (availableWidth / resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.magcover_total_width)).toInt()) }
    private val optimalCellWidthInIssueGrids =
        lazy { (availableWidth - sectionSideInset) / optimalSpanCountForIssueGrids.value }
    private val optimalGridIssueHeight = lazy { carouselWidthToHeight(optimalCellWidthInIssueGrids.value) }
    /**
     * Evaluated eagerly, so it forces the issue span count during construction; 1 to 3 spans carry
     * over unchanged, 4 becomes 3, and 5 or more becomes 6.
     */
    private val categorySpanCount =
        optimalSpanCountForIssueGrids.value.let { spans -> if (spans <= 3) max(1, spans) else if (spans == 4) 3 else 6 }
    private val optimalCellWidthInCategoryShowcaseGrids =
        lazy { (availableWidth - sectionSideInset) / categorySpanCount }
    /**
     * Uses the same formula as optimalCellWidthInIssueGrids, and so do the category carousel width
     * and the podcast grid width below.
     */
    private val optimalCellWidthInCategoryGrids =
        lazy { (availableWidth - sectionSideInset) / optimalSpanCountForIssueGrids.value }
    private val optimalCellWidthInCategoryCarousel =
        lazy { (availableWidth - sectionSideInset) / optimalSpanCountForIssueGrids.value }
    private val optimalGridCategoryHeight = lazy { gridCategoryCardHeight }
    private val optimalCarouselCategoryWidth = lazy { categoryCardWidth }
    private val optimalCarouselCategoryHeight = lazy { categoryCardHeight }
    private val optimalCellWidthInPodcastGrids =
        lazy { (availableWidth - sectionSideInset) / optimalSpanCountForIssueGrids.value }
    private val optimalCarouselPodcastWidth = lazy { podcastWidth }
    private val optimalCarouselPodcastHeight = lazy { carouselPodcastHeight }
    private val optimalGridPodcastHeight = lazy { gridPodcastHeight }
    private val discoverArticlesMaxHeight =
        resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.discover_articles_section_max_height)
            .toDouble()
    /**
     * identityHeight returns its input, so this height equals the issue-grid cell width.
     */
    private val optimalGridArticleItemHeightInIssueGrids =
        lazy { identityHeight(optimalCellWidthInIssueGrids.value) }


    /**
     * With a fixed size, portrait mode scales it by 1.4; without one, the standard carousel
     * heights are used, and these already include decorationHeight.
     */
    private fun resolveItemSize(fixedItemSize: Double?, portraitMode: Boolean) =
        if (portraitMode)
            (fixedItemSize?.times(1.4) ?: issueCarouselTallHeight)
        else
            (fixedItemSize ?: issueCarouselHeight)

    // Floors to at least 1 and adds a third; below 2, two thirds are added instead when that lands closer.
    private fun roundUpToThirds(value: Double): Double {
        // step is a Float added to Doubles, so the sums carry its float rounding.
        val step = 0.33333334f
        val floor = max(1.0, floor(value)) + step
        // For example, 1.8 floors to 1 plus step ≈ 1.33, but ≈ 1.67 lies closer, so ≈ 1.67 is
        // returned. 3.9 gives ≈ 3.33 because the two-thirds case applies only below 2, and 0.4
        // gives ≈ 1.33.
        return if (value < 2 && abs(floor + step - value) < abs(floor - value)) floor + step else floor
    }

    fun getOptimalSpanCountForIssueGrids(): Int {
        return optimalSpanCountForIssueGrids.value
    }

    fun identityWidth(value: Double) = value

    fun identityHeight(value: Double) = value

    /**
     * Removes both side margins, divides by the fixed ratio and adds decorationHeight;
     * carouselHeightToWidth reverses each step in the opposite order.
     */
    fun carouselWidthToHeight(width: Double): Double {
        return (width - 2 * sideMargin) / 0.7605633802816901 + decorationHeight
    }

    fun carouselHeightToWidth(height: Double): Double {
        return (height - decorationHeight) * 0.7605633802816901 + 2 * sideMargin
    }

    /**
     * Returns a pixel height, not a count. The width is split into allowedRows parts of roughly
     * itemHeight. If one part would exceed discoverArticlesMaxHeight, the width is split into one
     * more part instead.
     */
    fun getArticleGridSpanCount(fixedItemHeight: Double?): Int {
        val itemHeight =
            fixedItemHeight ?: context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_standard_article_carousel_height_target)
                .toDouble()
        val gridWidth = availableWidth - resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.cg_article_item_side_margin)
        val allowedRows = roundUpToThirds(gridWidth / identityWidth(itemHeight))
        val x = gridWidth / allowedRows
        val y = gridWidth / (allowedRows + 1)
        val rowHeight = if (identityHeight(x) > discoverArticlesMaxHeight) identityHeight(y) else identityHeight(x)
        // Integer division followed by doubling rounds down to an even value, so 301 becomes 300.
        return rowHeight.toInt() / 2 * 2
    }

    fun getAvailableWidth(): Double {
        return availableWidth
    }

    fun getOptimalCarouselCategoryHeight(): Double {
        return optimalCarouselCategoryHeight.value
    }

    fun getOptimalCarouselCategoryWidth(): Double {
        return optimalCarouselCategoryWidth.value
    }

    fun getOptimalCarouselPodcastHeight(): Double {
        return optimalCarouselPodcastHeight.value
    }

    fun getOptimalCarouselPodcastWidth(): Double {
        return optimalCarouselPodcastWidth.value
    }

    fun getOptimalCellWidthInCategoryGrids(): Double {
        return optimalCellWidthInCategoryGrids.value
    }

    fun getOptimalCellWidthInCategoryShowcaseGrids(): Double {
        return optimalCellWidthInCategoryShowcaseGrids.value
    }

    fun getOptimalCellWidthInIssueGrids(): Double {
        return optimalCellWidthInIssueGrids.value
    }

    fun getOptimalCellWidthInPodcastGrids(): Double {
        return optimalCellWidthInPodcastGrids.value
    }

    fun getOptimalGridArticleItemHeightInIssueGrids(): Double {
        return optimalGridArticleItemHeightInIssueGrids.value
    }

    fun getOptimalGridCategoryHeight(): Double {
        return optimalGridCategoryHeight.value
    }

    fun getOptimalGridIssueHeight(): Double {
        return optimalGridIssueHeight.value
    }

    fun getOptimalGridPodcastHeight(): Double {
        return optimalGridPodcastHeight.value
    }

    /**
     * fixedItemHeight is truncated to Int. The fallback here uses getDimensionPixelOffset, while
     * the two podcast resolvers use getDimensionPixelSize.
     */
    fun resolveCategoryCardHeight(fixedItemHeight: Double?) =
        fixedItemHeight?.toInt() ?: context.resources.getDimensionPixelOffset(com.pelmeza.client.R.dimen.pelmeza_design_system_category_card_height)

    fun resolvePodcastEpisodeHeight(fixedItemHeight: Double?) =
        fixedItemHeight?.toInt()
            ?: context.resources.getDimensionPixelSize(com.pelmeza.client.R.dimen.pelmeza_design_system_podcast_episode_height)

    fun resolvePodcastHeight(fixedItemHeight: Double?) =
        fixedItemHeight?.toInt() ?: context.resources.getDimensionPixelSize(com.pelmeza.client.R.dimen.pelmeza_design_system_podcast_height)


    fun getCategorySpanCount(): Int {
        return categorySpanCount
    }

    /**
     * Returns carouselWidthToHeight of the width per slot, as an even integer. If the target
     * height maps to a 400 px width on a 1080 px screen, 2.7 becomes ≈ 2.33 slots of ≈ 463 px
     * each, which is then converted.
     */
    fun getIssueCarouselItemWidth(fixedItemHeight: Double? = null, portraitMode: Boolean = false): Int {
        val carouselItemHeight = resolveItemSize(fixedItemHeight, portraitMode)
        val rowCount = roundUpToThirds(availableWidth / carouselHeightToWidth(carouselItemHeight))
        val carouselItemWidth = carouselWidthToHeight(availableWidth / rowCount).toInt()
        return carouselItemWidth / 2 * 2
    }

    /**
     * Follows the issue carousel pattern, but converts through CategoryItemSizeByHeight.itemWidth
     * and returns CategoryItemSizeByWidth.itemHeight for the width per slot.
     */
    fun getCategoryGridItemWidth(fixedItemHeight: Double?, portraitMode: Boolean): Int {
        val carouselItemHeight = resolveItemSize(fixedItemHeight, portraitMode)
        val categoryItemWidth = CategoryItemSizeByHeight(resources, carouselItemHeight).itemWidth()
        val allowedRows = roundUpToThirds(availableWidth / categoryItemWidth)
        val sizeRow = CategoryItemSizeByWidth(resources, availableWidth / allowedRows).itemHeight().toInt()
        return sizeRow / 2 * 2
    }

    /**
     * Follows the same pattern through the podcast size classes, returning
     * PodcastItemSizeByWidth.itemHeight for the width per slot, rounded down to even.
     */
    fun getPodcastItemWidth(fixedItemHeight: Double?, portraitMode: Boolean): Int {
        val carouselItemHeight = resolveItemSize(fixedItemHeight, portraitMode)
        val podcastItemHeight = PodcastItemSizeByHeight(resources, carouselItemHeight).itemWidth()
        val rows = roundUpToThirds(availableWidth / podcastItemHeight)
        val rowPodcastWidth = PodcastItemSizeByWidth(resources, availableWidth / rows).itemHeight().toInt()
        return rowPodcastWidth / 2 * 2
    }

    companion object
}
