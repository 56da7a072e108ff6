/*
 * Coroutine body that loads a content context for a link, has the fragment filter out alert cards,
 * and hands the result to the fragment to render. For the local custom URL it takes the context
 * from the opener's provider; otherwise it fetches from the fragment's api client, passing the
 * fragment's forceReload flag. The forceReload flag, the error flag and the refresh spinner are
 * cleared only after rendering returns without throwing.
 */
package com.pelmeza.client.contentgate

import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Link
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Loads the content context for a link and renders it in the fragment.
 */
internal class ContentContextFragmentEvaluateClosure2(
    private val nullCheckedContext: Link,
    private val nullCheckedContextOpener: ContentGateNavigator,
    private val augmentedUrlToLoad: String,
    private val fragment: ContentContextFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val contentRepository = fragment.apiClient
        val context: ContentContext =
            if (nullCheckedContext.url == "pelmeza-local://custom") {
                // Custom screens supply their content from the opener
                nullCheckedContextOpener.contentContextProvider!!.contentContext
            } else {
                contentRepository.fetchContentContext(augmentedUrlToLoad, fragment.forceReload)
            }
        val filteredContext = fragment.filterAlertCards(context)

        fragment.renderContextFrom(
            filteredContext,
            fragment.forceReload,
            nullCheckedContextOpener,
            augmentedUrlToLoad,
            SupervisorJob(scope.coroutineContext[Job]!!)
        )

        // forceReload is cleared only here, after both the fetch and the render have read it.
        fragment.forceReload = false
        fragment.errorState.value = false
        fragment.binding?.swipeRefresh?.isRefreshing = false
    }
}
