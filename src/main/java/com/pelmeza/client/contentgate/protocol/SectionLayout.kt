/*
 * Pairs each known section layout with its string form, feed or carousel.
 */
package com.pelmeza.client.contentgate.protocol

enum class SectionLayout(val layout: String) {

    SECTION_LAYOUT_FEED("feed"),
    SECTION_LAYOUT_CAROUSEL("carousel");

}
