package com.pelmeza.client.parseddata

import com.pelmeza.rds.ui.features.article.ArticleData

/** The article shown by a card, back as the [Article] the readers open (the reverse of toArticleData). */
fun ArticleData.toArticle(): Article = Article().also { article ->
    article.article_id = id
    article.publication_id = publicationId
    article.title = title
    article.head_line = headLine
    article.body = body
    article.published_date = publishedDate
    article.publication_type = publicationType ?: 0
    article.search_highlight = searchHighlight
    article.images = images.map { image -> Image(image.variants.map { Variant(it.height, it.width, it.url) }) }
    article.tts_duration_seconds = ttsDurationSeconds ?: 0
}
