/*
 * Turns the width available to a content-gate row, plus dimension resources, into pixel sizes for
 * its cells. Fixed dimensions are read when the object is built, and column counts and cell widths
 * are derived from availableWidth, mostly lazily. The calculate methods share one path: pick a
 * requested height, turn it into a per-item width, divide availableWidth by it, snap the count
 * with snapToColumnUnit, then turn the resulting cell width back into a height and round it down
 * to an even pixel. The resolve methods only choose between an explicit height and a resource
 * default.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import app.resources.Dimens
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max

internal class CarouselSizeCalculator(
	private val context: Context,
	val availableWidth: Double,
) {

	private val resources = context.resources!!

	private val itemSideMargin = resources
		.getDimensionPixelOffset(Dimens.cg_standard_item_side_margin)
		.toDouble()

	/**
	 * Added to every issue height and removed again by heightToWidth, so widthToHeight and
	 * heightToWidth stay exact inverses.
	 */
	private val issueDecorationHeight = resources
		.getDimensionPixelOffset(Dimens.cg_issue_item_decoration_height)
		.toDouble()

	private val standardIssueHeight = context.resources
		.getDimensionPixelOffset(Dimens.cg_standard_issue_carousel_height_target)
		.plus(issueDecorationHeight)

	/**
	 * The same 1.8 factor is applied to explicit heights in resolveIssueHeight, so default and
	 * explicit wide heights scale alike.
	 */
	private val largeIssueHeight = context.resources
		.getDimensionPixelOffset(Dimens.cg_standard_issue_carousel_height_target)
		.times(1.8)
		.plus(issueDecorationHeight)

	private val categoryCardWidth = context.resources
		.getDimensionPixelOffset(Dimens.pelmeza_design_system_category_card_width)
		.toDouble()


	private val categoryCardHeight = context.resources
		.getDimensionPixelOffset(Dimens.pelmeza_design_system_category_card_height)
		.toDouble()

	private val gridCategoryCardHeight = context.resources
		.getDimensionPixelOffset(Dimens.pelmeza_design_system_grid_category_card_height)
		.toDouble()

	private val podcastWidth = context.resources
		.getDimensionPixelOffset(Dimens.pelmeza_design_system_podcast_width)
		.toDouble()
	private val podcastHeight = context.resources
		.getDimensionPixelOffset(Dimens.pelmeza_design_system_podcast_height)
		.toDouble()

	private val podcastCoverHeight = context.resources
		.getDimensionPixelOffset(Dimens.pelmeza_design_system_podcast_height)
		.toDouble()

	private val playlistCardWidthCarousel =
		context.resources.getDimensionPixelOffset(Dimens.pelmeza_design_system_playlist_card_width_carousel).toDouble()

	/**
	 * Twice the gap between the section margin and the item margin, e.g. (24 - 8) * 2 = 32 px,
	 * taken off availableWidth before it is split into cells.
	 */
	private val sectionHorizontalPadding = (resources.getDimensionPixelOffset(Dimens.cg_standard_section_horizontal_margin)
		- resources.getDimensionPixelOffset(Dimens.cg_standard_item_side_margin)) * 2

	val magazineColumnsValue: Int by lazy {
		// At least one column, e.g. 1080 / 300 = 3.6 gives 3, while a width narrower than one
		// cover still gives 1.
		max(1, (availableWidth / resources.getDimensionPixelOffset(Dimens.magcover_total_width)).toInt())
	}

	val magazineCellWidthValue: Double by lazy {
		(availableWidth - sectionHorizontalPadding) / magazineColumnsValue
	}

	/**
	 * These eager values read magazineColumnsValue during construction, which works only because
	 * its lazy delegate is declared above them.
	 */
	val wideSpanCount: Int =
		when (magazineColumnsValue) {
			3    -> 4
			6    -> 5
			else -> magazineColumnsValue
		}

	/**
	 * Columns from 1 to 3 carry over unchanged, and anything wider is capped at 3.
	 */
	val carouselSpanCount: Int =
		if (magazineColumnsValue in 1..3) magazineColumnsValue else 3

	val carouselCellWidthValue: Double by lazy {
		(availableWidth - sectionHorizontalPadding) / carouselSpanCount
	}

	val wideCarouselCellWidthValue: Double by lazy {
		(availableWidth - sectionHorizontalPadding) / wideSpanCount
	}

	val categoryCardWidthValue: Double by lazy {
		categoryCardWidth
	}

	val issueCellWidthValue: Double by lazy {
		(availableWidth - sectionHorizontalPadding) / magazineColumnsValue
	}

	val issueCellHeightValue: Double by lazy {
		widthToHeight(magazineCellWidthValue)
	}

	val podcastWidthValue: Double by lazy {
		podcastWidth
	}

	val podcastHeightValue: Double by lazy {
		podcastHeight
	}

	val podcastCoverHeightValue: Double by lazy {
		podcastCoverHeight
	}

	val snappedPlaylistCardWidthValue: Double by lazy {
		// For example, 1000 / 300 = 3.33 stays 3.33 after snapping, so each card gets 1000 / 3.33
		// = 300 px.
		val unsnappedCount = availableWidth / playlistCardWidthCarousel
		val cardCount = snapToColumnUnit(unsnappedCount)
		availableWidth / cardCount / 2 * 2
	}

	private val discoverArticlesMaxHeight = resources.getDimensionPixelOffset(Dimens.discover_articles_section_max_height).toDouble()

	/**
	 * Articles use an identity ratio, so this equals the magazine cell width.
	 */
	val articleCellHeightValue: Double by lazy {
		articleWidthToHeight(magazineCellWidthValue)
	}

	/**
	 * Returns a cell size in pixels, not a count: the requested height becomes a width, the count
	 * is snapped and width / count is taken. With 900 px and height 400, 2.25 snaps to 2.33,
	 * giving 386; if that exceeds discoverArticlesMaxHeight, one more column gives 900 / 3.33 =
	 * 270.
	 */
	fun calculateArticleSpan(discoveryArticlesSectionHeight: Double?) : Int {
		val itemHeight = discoveryArticlesSectionHeight
			?: context.resources.getDimensionPixelOffset(Dimens.cg_standard_article_carousel_height_target).toDouble()
		val availableWidthArticleCarousel = availableWidth - resources.getDimensionPixelOffset(Dimens.cg_article_item_side_margin)
		val requestedSpanCount = availableWidthArticleCarousel / articleHeightToWidth(itemHeight)
		val spanCount = snapToColumnUnit(requestedSpanCount)
		val cellWidth = articleWidthToHeight(availableWidthArticleCarousel / spanCount)
		val widenedCellWidth = articleWidthToHeight(availableWidthArticleCarousel / (spanCount + 1))

		val corrected = if (cellWidth > discoverArticlesMaxHeight) widenedCellWidth else cellWidth
		return (corrected.toInt() / 2) * 2 // snap down to even px
	}

	fun resolveCategoryCardHeight(height: Double?) : Int {
		return (height ?: context.resources.getDimensionPixelOffset(Dimens.pelmeza_design_system_category_card_height).toDouble()).toInt()
	}

	/**
	 * For example, 1000 px wide with a requested width of 300 gives 3.33, which snaps to 3.33, so
	 * cells are 300 wide and the height from widthToHeight(300) is cut to an even integer, e.g.
	 * 411.7 becomes 410.
	 */
	fun calculateIssueHeight(explicitHeight: Double? = null, useWideCellWidth: Boolean = false): Int {
		val requestedHeight = resolveIssueHeight(explicitHeight, useWideCellWidth)
		val requestedWidth = heightToWidth(requestedHeight)
		val requestedSpanCount = availableWidth / requestedWidth
		val spanCount = snapToColumnUnit(requestedSpanCount)
		val cellWidth = availableWidth / spanCount
		val finalHeight = widthToHeight(cellWidth)
		return (finalHeight.toInt() / 2) * 2 // snap down to even px
	}

	/**
	 * Follows calculateIssueHeight, but the divisor comes from GridCellLayoutMetrics for the
	 * requested height, and the value returned is the width that CarouselSizes reports for the
	 * snapped cell width, made even.
	 */
	fun calculateMagazineSpan(explicitHeight: Double?, useWideCellWidth: Boolean): Int {
		val requestedHeight = resolveIssueHeight(explicitHeight, useWideCellWidth)
		val sizes = GridCellLayoutMetrics(resources, requestedHeight)
		val requestedHeightWithItemMargins = sizes.height
		val requestedSpanCount = availableWidth / requestedHeightWithItemMargins
		val spanCount = snapToColumnUnit(requestedSpanCount)
		val cellWidth = availableWidth / spanCount
		val itemSizes = CarouselSizes(resources, cellWidth)
		val itemWidth = itemSizes.width
		val snappedMagazineHeight = (itemWidth.toInt()/2)*2 // snap down to even px
		return snappedMagazineHeight
	}

	fun resolvePlaylistCardHeight(explicitHeight: Double?, hasParentCarousel: Boolean): Int {
		// An explicit height wins; otherwise the default depends on whether the card sits inside a
		// parent carousel, and toInt truncates any fraction.
		val defaultHeight = when {
		    hasParentCarousel -> context.resources.getDimensionPixelSize(Dimens.pelmeza_design_system_playlist_card_height_with_parent_carousel)
			else -> context.resources.getDimensionPixelSize(Dimens.pelmeza_design_system_playlist_card_height_carousel)
		}
		return (explicitHeight
			?: defaultHeight.toDouble()).toInt()
	}

	fun resolvePodcastEpisodeHeight(explicitHeight: Double?): Int {
		return (explicitHeight
			?: context.resources.getDimensionPixelSize(Dimens.pelmeza_design_system_podcast_episode_height).toDouble()).toInt()
	}

	fun resolvePodcastHeight(explicitHeight: Double?): Int {
		return (explicitHeight
			?: context.resources.getDimensionPixelSize(Dimens.pelmeza_design_system_podcast_height).toDouble()).toInt()
	}

	/**
	 * Same steps as calculateMagazineSpan, using ColumnCellMetrics.itemHeight as the divisor and
	 * RowCellMetrics.itemWidth as the result.
	 */
	fun calculateGridCoverHeight(explicitHeight: Double?, useWideCellWidth: Boolean): Int {
		val requestedHeight = resolveIssueHeight(explicitHeight, useWideCellWidth)
		val sizes = ColumnCellMetrics(resources,requestedHeight)
		val requestedHeightWithItemMargins = sizes.itemHeight
		val requestedSpanCount = availableWidth / requestedHeightWithItemMargins
		val spanCount = snapToColumnUnit(requestedSpanCount)
		val cellWidth = availableWidth / spanCount
		val itemSizes = RowCellMetrics(resources,cellWidth)
		val itemWidth = itemSizes.itemWidth
		val snappedMagazineHeight = (itemWidth.toInt()/2)*2 // snap down to even px
		return snappedMagazineHeight
	}

	/**
	 * A wide explicit height of 100 becomes 180, while the defaults already include the decoration
	 * height.
	 */
	private fun resolveIssueHeight(explicitHeight: Double?, useWideCellWidth: Boolean): Double =
		if (useWideCellWidth) {
			explicitHeight?.times(1.8) ?: largeIssueHeight
		} else {
			explicitHeight ?: standardIssueHeight
		}

	/**
	 * The result is never a whole number: floor (at least 1) plus one third, or plus two thirds
	 * when the request is below 2 and closer to that. For 1.8, the candidates 1.33 and 1.67 are
	 * 0.47 and 0.13 away, so 1.67 wins; for 3.9 the result is 3.33.
	 */
	private fun snapToColumnUnit(requestedSpanCount: Double): Double {
		val documentedSpanCount = max(1.0, floor(requestedSpanCount))
		val documentedQuarterSpanCount = documentedSpanCount + 1f / 3f
		val quarterSpanCount = documentedQuarterSpanCount + 1f / 3f
		val regularRatioDistance = abs(quarterSpanCount - requestedSpanCount)
		val integerRatioDistance = abs(documentedQuarterSpanCount - requestedSpanCount)

		return if (requestedSpanCount < 2f && regularRatioDistance < integerRatioDistance) {
			quarterSpanCount
		} else {
			documentedQuarterSpanCount
		}
	}

	// Article cells use the same value for width and height.
	fun articleWidthToHeight(width: Double): Double = width

	fun articleHeightToWidth(height: Double): Double = height

	/**
	 * Removes both side margins, divides by the ratio and adds the decoration height;
	 * heightToWidth undoes exactly these steps.
	 */
	fun widthToHeight(availableWidth: Double): Double =
		(availableWidth - 2 * itemSideMargin) / 0.7605633802816901 + issueDecorationHeight

	fun heightToWidth(availableHeight: Double): Double =
		(availableHeight - issueDecorationHeight) * 0.7605633802816901 + 2 * itemSideMargin

	companion object



}
