package card

import com.pelmeza.rds.ui.features.article.ArticleData

/** An article listed on a [PublicationCard]. */
data class ArticleItem(
    val data: ArticleData,
)
