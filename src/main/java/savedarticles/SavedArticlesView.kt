package savedarticles

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.RdsTheme
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.parseddata.Article

/**
 * My Library tab listing the articles the current profile has saved.
 */
@Composable
fun SavedArticlesView() {
    val articles by produceState(initialValue = emptyList<Article>()) {
        value = UnbundledArticleRepository().getSavedArticlesForCurrentProfile()
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(articles) { article ->
            Text(
                text = article.head_line ?: article.title.orEmpty(),
                color = RdsTheme.colors.primary,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            )
        }
    }
}
