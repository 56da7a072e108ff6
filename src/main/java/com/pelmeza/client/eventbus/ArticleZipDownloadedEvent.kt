package com.pelmeza.client.eventbus

/**
 * Event fired when an article zip file has been downloaded.
 * @param articleZipPath is the path to the downloaded zip file.
 */
class ArticleZipDownloadedEvent(val articleZipPath: String)
