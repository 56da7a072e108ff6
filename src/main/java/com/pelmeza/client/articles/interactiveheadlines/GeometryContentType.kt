/*
 * Lists text roles; names are lowercase, so name() returns them as written.
 */
package com.pelmeza.client.articles.interactiveheadlines

/**
 * Text content types.
 */
enum class GeometryContentType {
    headline,
    deck,
    heading,
    small_heading,
    kicker,
    text,
    image_caption,
    unknown
}
