package com.pelmeza.client.articles

internal class ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyClosure(
    private val loader: ArticleFragment.BundledArticleLoader,
    private val articleZipFileReady: (ArticleZipFile) -> Unit
) : (ArticleZipFile?) -> Unit {
    override fun invoke(articleZipFile: ArticleZipFile?) {
        if (articleZipFile == null) return
        loader.isLoadingScreenShown = true
        articleZipFileReady(articleZipFile)
    }
}
