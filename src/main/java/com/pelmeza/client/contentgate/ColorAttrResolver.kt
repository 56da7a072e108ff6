package com.pelmeza.client.contentgate

import androidx.annotation.ColorRes
import app.resources.ColorResources

/** Picks the category card tint for a position in the list, cycling through the complementary category colors. */
class ColorAttrResolver {
    private val colors = intArrayOf(
        ColorResources.complementary_solid_category_1,
        ColorResources.complementary_solid_category_2,
        ColorResources.complementary_solid_category_3,
        ColorResources.complementary_solid_category_4,
        ColorResources.complementary_solid_category_5,
        ColorResources.complementary_solid_category_6,
    )

    @ColorRes
    fun resolve(position: Int): Int = colors[Math.floorMod(position, colors.size)]
}
