package card

/**
 * A publication shown as a card: its latest cover ([imageUrl]) with the articles ([items]) picked from it.
 */
data class PublicationCard(
    val id: String,
    val title: String,
    val imageUrl: String,
    val publishedDate: String?,
    val publicationType: Int?,
    val items: List<ArticleItem>,
) {
    val publicationId: String
        get() = id

    val coverUrl: String
        get() = imageUrl
}
