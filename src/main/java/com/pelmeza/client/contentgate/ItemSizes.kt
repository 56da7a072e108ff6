package com.pelmeza.client.contentgate

import android.content.res.Resources
import com.pelmeza.client.R

/** Category card sizes keep the design-system card's aspect ratio. */
private fun categoryAspect(resources: Resources): Double =
    resources.getDimensionPixelOffset(R.dimen.pelmeza_design_system_category_card_width).toDouble() /
            resources.getDimensionPixelOffset(R.dimen.pelmeza_design_system_category_card_height)

/** Podcast cell sizes keep the design-system podcast cell's aspect ratio. */
private fun podcastAspect(resources: Resources): Double =
    resources.getDimensionPixelOffset(R.dimen.pelmeza_design_system_podcast_width).toDouble() /
            resources.getDimensionPixelOffset(R.dimen.pelmeza_design_system_podcast_height)

class CategoryItemSizeByHeight(private val resources: Resources, private val height: Double) {
    fun itemWidth(): Double = height * categoryAspect(resources)
}

class CategoryItemSizeByWidth(private val resources: Resources, private val width: Double) {
    fun itemHeight(): Double = width / categoryAspect(resources)
}

class PodcastItemSizeByHeight(private val resources: Resources, private val height: Double) {
    fun itemWidth(): Double = height * podcastAspect(resources)
}

class PodcastItemSizeByWidth(private val resources: Resources, private val width: Double) {
    fun itemHeight(): Double = width / podcastAspect(resources)
}
