package savedarticles

import android.content.ContextWrapper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.RdsTheme
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.RegionalSettingsActivity
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.parseddata.Article

/**
 * My Library tab listing the articles the current profile has saved, again after each change; a tap opens the reader
 * on that article, among the others.
 */
@Composable
fun SavedArticlesView() {
    val changes by UnbundledArticleRepository.changes.observeAsState()
    val articles by produceState(initialValue = emptyList<Article>(), changes) {
        value = UnbundledArticleRepository().getSavedArticlesForCurrentProfile()
    }
    val activity = generateSequence(LocalContext.current) { (it as? ContextWrapper)?.baseContext }
        .filterIsInstance<RegionalSettingsActivity>().firstOrNull()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(articles) { article ->
            Text(
                text = article.head_line ?: article.title.orEmpty(),
                color = RdsTheme.colors.primary,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        activity?.openContentReference(ContentReference.fromArticle(article, articles), TrackingData.forRoot("SavedArticles"))
                    }
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            )
        }
    }
}
