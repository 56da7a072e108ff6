package model

/** Stored form of a [geometry.ArticleGeometry]: the boxes of one article on a page. */
data class Article(
    val articleId: String,
    val geometries: List<Item>,
)
