package com.pelmeza.client.articles.unbundled

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the web view loading flag shortly after the page has been shown.
internal class ArticleViewSuccessViewClosure1x1x3x1x1(
    private val webViewIsLoading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 200 ms; cancellation during the delay throws and leaves the flag unchanged.
        delay(200L)
        webViewIsLoading.value = false
    }
}
