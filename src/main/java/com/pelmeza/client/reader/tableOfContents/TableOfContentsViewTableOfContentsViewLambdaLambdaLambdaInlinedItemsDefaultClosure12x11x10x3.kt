/*
 * Turns a list index into a content type by applying contentType to the item at that index. An
 * index outside items throws IndexOutOfBoundsException.
 */
package com.pelmeza.client.reader.tableOfContents

import com.pelmeza.client.reader.ContentLayout

class TableOfContentsViewTableOfContentsViewLambdaLambdaLambdaInlinedItemsDefaultClosure12x11x10x3(
    private val contentType: (ContentLayout.ArticleInfo2) -> Any?,
    private val items: List<ContentLayout.ArticleInfo2>
) : Function1<Int, Any?> {
    fun contentTypeAt(i: Int): Any? {
        return contentType(items[i])
    }

    override fun invoke(index: Int) = contentTypeAt(index)
}
