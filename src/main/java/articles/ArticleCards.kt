package articles

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.pelmeza.rds.ui.features.article.ArticleData
import theme.ThemeStyle

/** The first, large card of a list of recommended articles: the article's image over its title and headline. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun FeaturedArticleCard(data: ArticleData, theme: ThemeStyle, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        if (data.imageUrl != null) {
            GlideImage(
                model = data.imageUrl,
                contentDescription = data.title,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        Text(text = data.title.orEmpty(), color = colorResource(theme.inkMainOffset), fontWeight = FontWeight.Bold)
        if (!data.headLine.isNullOrEmpty()) {
            Text(text = data.headLine, color = colorResource(theme.inkMainOffset), maxLines = 3, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** A card of a list of recommended articles: title and headline beside a small image. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ArticleListCard(data: ArticleData, theme: ThemeStyle, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = data.title.orEmpty(), color = colorResource(theme.inkMainOffset), fontWeight = FontWeight.Bold)
            if (!data.headLine.isNullOrEmpty()) {
                Text(text = data.headLine, color = colorResource(theme.inkMainOffset), maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
        if (data.imageUrl != null) {
            Spacer(modifier = Modifier.width(8.dp))
            GlideImage(
                model = data.imageUrl,
                contentDescription = data.title,
                modifier = Modifier.size(80.dp),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
