/*
 * Callback that takes a possibly null zip file handler and, for a non-null one, first sets the
 * loader's isLoadingScreenShown flag and then passes the handler to articleZipFileReady.
 */
package com.pelmeza.client.articles

import com.pelmeza.client.articles.bundled.ZipFileHandler

internal class ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyClosure(
    private val loader: ArticleFragment.BundledArticleLoader,
    private val articleZipFileReady: (ZipFileHandler) -> Unit
) : (ZipFileHandler?) -> Unit {
    override fun invoke(articleZipFile: ZipFileHandler?) {
        // A null handler returns early, so the flag stays as it was and articleZipFileReady is not
        // called.
        if (articleZipFile == null) return
        loader.isLoadingScreenShown = true
        articleZipFileReady(articleZipFile)
    }
}
