package reader

/** A request from an article to have the issue reader at [page] (the article's first page in the issue). */
data class ReaderPageRequest(val page: Int)
