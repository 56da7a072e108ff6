package com.pelmeza.rds.ui.features.article

/** An article's image in its size variants (smallest first). */
data class ArticleImage(
    val variants: List<ArticleImageVariant>,
)
