package mapping

import android.content.Context
import card.ArticleItem
import card.PublicationCard
import com.pelmeza.client.R
import com.pelmeza.client.contentgate.protocol.PublicationCardDto
import com.pelmeza.client.parseddata.Article
import com.pelmeza.rds.ui.features.article.ArticleData
import com.pelmeza.rds.ui.features.article.ArticleImage

/** The card of a publication from its content-gate entry; null without an id. */
fun PublicationCardDto.toPublicationCard(context: Context): PublicationCard? {
    val publicationId = id ?: return null
    val articles = items.orEmpty().mapNotNull { it.article }
    return PublicationCard(
        id = publicationId,
        title = title.orEmpty(),
        imageUrl = image.orEmpty(),
        publishedDate = publishedDate,
        publicationType = articles.firstOrNull()?.publication_type,
        items = articles.map { ArticleItem(it.toArticleData(context)) },
    )
}

fun Article.toArticleData(context: Context): ArticleData {
    val minutes = durationInMinutes()
    return ArticleData(
        id = unwrappedId(),
        publicationId = publication_id.orEmpty(),
        title = title,
        headLine = head_line,
        body = body,
        publishedDate = published_date,
        publicationType = publication_type,
        searchHighlight = search_highlight,
        images = images.map { image -> ArticleImage(image.variants.map { it.toArticleImageVariant() }) },
        ttsDurationSeconds = tts_duration_seconds,
        ttsPluralsString = context.resources.getQuantityString(R.plurals.min, minutes, minutes),
    )
}
