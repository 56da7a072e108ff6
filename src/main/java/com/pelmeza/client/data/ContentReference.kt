/*
 * Holds one navigable content target, such as an article, page, issue, bookmark, publication,
 * category or pass-on string. The constructor is private, and each factory sets a single field.
 * References round-trip as JSON through Gson, and fromUri turns deep links into references.
 */
package com.pelmeza.client.data

import android.net.Uri
import com.google.gson.Gson
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.utils.withoutQuery

/**
 * A wrapper class for different content fragments that can be shown.
 */
class ContentReference private constructor(val articleId: String? = null,
                                           val article: Article? = null,
                                           val articleList: List<Article>? = null,
                                           val issue: Issue? = null,
                                           val pageInIssue: Page? = null,
                                           val bookmark: Bookmark? = null,
                                           val publicationId: String? = null,
                                           val category: String? = null,
                                           val passOn: String? = null) {

    fun toSerialized(): String {
        return Gson().toJson(this)
    }

    override fun toString(): String {
        // Prints the simple class name followed directly by the JSON form, for example
        // ContentReference{"articleId":"42"}.
        return ContentReference::class.java.simpleName + toSerialized()
    }

    companion object {

        val BRAZE_SUB_DOMAINS = listOf("ablink.news.publisher.example", "ablink.info.publisher.example")

        private fun fromBookmark(bookmark: Bookmark): ContentReference {
            return ContentReference(bookmark = bookmark)
        }
        fun fromArticleId(articleId: String): ContentReference {
            return ContentReference(articleId = articleId)
        }
        fun fromArticle(article: Article, articleList: List<Article>): ContentReference {
            return ContentReference(article = article, articleList = articleList)
        }
        fun fromIssue(issue: Issue): ContentReference {
            return ContentReference(issue = issue)
        }
        fun fromPageInIssue(pageInIssue: Page): ContentReference {
            return ContentReference(pageInIssue = pageInIssue)
        }
        fun fromPublication(publicationId: String): ContentReference {
            return ContentReference(publicationId = publicationId)
        }
        fun fromCategory(category: String): ContentReference {
            return ContentReference(category = category)
        }
        fun fromPassOn(passOn: String): ContentReference{
            return ContentReference(passOn = passOn)
        }

        fun fromSerialized(serialization: String?): ContentReference? {
            // The result is nullable; Gson returns null for a null input.
            return Gson().fromJson(serialization, ContentReference::class.java)
        }

        fun fromAny(item: Any): ContentReference {
            // Wraps a known content object in the matching reference. An Article gets an empty
            // article list, an existing reference is returned as is, and any other type throws
            // IllegalArgumentException.
            return when(item) {
                is Page -> fromPageInIssue(item)
                is Issue -> fromIssue(item)
                is Bookmark -> fromBookmark(item)
                is Article -> fromArticle(item, listOf())
                is ContentReference -> item
                else -> throw IllegalArgumentException("unknown item type")
            }
        }

        fun issueComponentsToPelmezaSchemeLink(itemType: Int, issueId: String, pageNumber: Int = 1): String {
            val type = when (itemType) {
                2 -> "newspapers"
                else -> "issues"
            }
            return "pelmeza:///s/$type/publication_id_not_needed/$issueId/$pageNumber"
        }

        private fun parseArticleDeepLink(uri: Uri): ContentReference? {
            val path = uri.pathSegments
            return if (path.size == 3 && path[0] == "s" && path[1] == "article") {
                val articleId = path[2]
                ContentReference.fromArticleId(articleId)
            } else {
                null
            }
        }

        private fun parseIssueDeepLink(uri: Uri): ContentReference? {

            // Removing the scheme prefix leaves a string that starts with a slash, so the first
            // split part is empty and the real segments start at index 1.
            val deeplinkString = uri.toString()
                .replace("pelmeza://", "")
                .replace("//", "/")
            val param = deeplinkString.split(("/"))

            return if (uri.scheme == "pelmeza" &&
                param.size >= 6) {
                val publicationId = param[2]
                val issueId = param[3]
                val cid = param[4]
                // A page part that is not a number falls back to page 1.
                val pageNumber = try {
                    param[5].toInt()
                } catch (e: NumberFormatException) {
                    1
                }

                ContentReference.fromPageInIssue(
                    Page(
                        publicationId,
                        issueId,
                        cid,
                        pageNumber,
                        ""
                    )
                )
            } else {
                null
            }
        }

        fun fromUri(uri: Uri): ContentReference? {
            // The query is removed first, so the last part holds no query text; an article match
            // takes precedence over an issue match.
            val cleanUri = uri.withoutQuery()
            val articleDeeplink = parseArticleDeepLink(cleanUri)
            return articleDeeplink ?: parseIssueDeepLink(cleanUri)
        }
    }
}
