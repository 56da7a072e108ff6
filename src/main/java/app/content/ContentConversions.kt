package app.content

import app.blacklist.model.BlacklistItem
import com.pelmeza.client.parseddata.Content
import model.FavoriteEntity

/**
 * The stored item as the content the issue decoration reads: its latest issue of its publication.
 * It lacks the fields only the server sends, so it is marked incomplete.
 */
fun BlacklistItem.toContent(): Content = storedContent(id, title, imageUrl, publishDate, issueId)

/** The stored favourite as content, like [BlacklistItem.toContent]. */
fun FavoriteEntity.toContent(): Content = storedContent(id, title, imageUrl, publishDate, issueId)

private fun storedContent(publicationId: String, title: String, imageUrl: String, publishDate: String?, issueId: String) =
    Content().apply {
        id = issueId
        publication = publicationId
        this.title = title
        imageurl = imageUrl
        publish_date = publishDate
        incomplete = true
    }
