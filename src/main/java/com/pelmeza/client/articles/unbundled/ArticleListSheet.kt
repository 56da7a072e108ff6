package com.pelmeza.client.articles.unbundled

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.shared.ArticleRepository
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import kotlinx.coroutines.launch
import app.resources.StringIds

/**
 * Bottom sheet of the reader's list button: puts the [article] on the profile's saved-articles list
 * (My Library ▸ Saved articles) or takes it off, as its saved state is.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleListSheet(
    article: Article,
    trackingData: TrackingData,
    mode: Int,
    onDismiss: () -> Unit,
) {
    val repository: ArticleRepository = remember { UnbundledArticleRepository() }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var isSaved by remember(article.unwrappedId()) { mutableStateOf<Boolean?>(null) }

    LaunchedEffect(article.unwrappedId()) {
        isSaved = repository.getArticleSavedState(article.unwrappedId())
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                text = stringResource(StringIds.str_saved_articles),
                modifier = Modifier.padding(bottom = 8.dp)
            )
            article.head_line?.let {
                Text(text = it, modifier = Modifier.padding(bottom = 16.dp))
            }
            val saved = isSaved
            if (saved != null) {
                Text(
                    text = stringResource(if (saved) StringIds.remove else StringIds.str_save),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            scope.launch {
                                try {
                                    if (saved) repository.removeArticle(article.article_id) else repository.saveArticle(article)
                                    isSaved = !saved
                                    onDismiss()
                                } catch (e: UnbundledArticleRepository.SaveArticleException) {
                                    ErrorReporter.reportThrowable(MonitoringException(e.message))
                                }
                            }
                        }
                        .padding(vertical = 12.dp)
                )
            }
        }
    }
}
