package share

/**
 * What the article reader page offers for sharing: the article and the link to it.
 */
data class ShareContentData(
    val articleId: String,
    val articleTitle: String?,
    val url: String?,
)
