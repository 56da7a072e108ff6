package article

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** What an article row of a table of contents shows: title, description and the page it starts on. */
data class ArticleItemInfo(
    val title: String?,
    val description: String?,
    val pageText: String,
)

/** An article row of a table of contents. */
@Composable
fun ArticleItem(info: ArticleItemInfo) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(text = info.title.orEmpty(), fontWeight = FontWeight.Bold)
        if (!info.description.isNullOrEmpty()) {
            Text(text = info.description)
        }
        Text(text = info.pageText)
    }
}
