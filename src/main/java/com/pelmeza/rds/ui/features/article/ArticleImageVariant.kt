/*
 * Describes one rendition of an article image: its pixel size and URL.
 */
package com.pelmeza.rds.ui.features.article

data class ArticleImageVariant(
    val height: Int?,
    val width: Int?,
    val url: String?,
)
