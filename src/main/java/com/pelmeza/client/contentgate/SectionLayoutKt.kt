/*
 * Grid and feed layouts count as grid-like unless the style equals one of three excluded styles or
 * contains the row-limit token.
 */
package com.pelmeza.client.contentgate

import com.pelmeza.client.contentgate.protocol.Section

fun Section.isGridLikeSection() =
    (layout == "grid" || layout == "feed")
            && style != "categories-showcase"
            && style != "generic-cards-with-backgrounds-grid"
            && style != "show-chevron-on-card-items"
            && !style.containsStyleToken("limit-to-three-rows-of-issues")
