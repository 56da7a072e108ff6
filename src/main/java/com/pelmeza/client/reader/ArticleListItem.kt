package com.pelmeza.client.reader

/** An article of the reader's article list: its headline, fetched info, id and tracking. */
typealias ArticleListItem = FullArticleInfo
