/*
 * Shows, in a dialog, the cover image of the issue an article belongs to, and opens that article
 * when the cover is tapped. The public composable builds a view model inside a private store tied
 * to its inputs and collects the view model's fetch state. It passes that state down to the card
 * content, which shows a spinner while loading, the cover on success, or the error view otherwise.
 * The store is cleared when the dialog leaves composition or its inputs change.
 */
package com.pelmeza.client.articles.unbundled

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.FullArticleInfo
import com.pelmeza.client.utils.SendGA
import app.resources.ColorResources
import app.theme.RdsTheme

@Composable
private fun ErrorView() {
}

@Composable
private fun LoadingView() {
    // Fills the whole card with the surface colour and centres the spinner, so the loading state
    // keeps the card's full area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(ColorResources.dark_base_surface_medium)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = colorResource(ColorResources.dark_base_ink_main))
    }
}

private fun openArticle(
    viewModel: UnbundledArticlesReadMagazineDialogViewModel,
    article: FullArticleInfo,
    context: Context
) {
    // The view model decides which activity the intent targets. The analytics event is sent only
    // after startActivity returns, so a failed launch logs nothing.
    val intent: Intent = viewModel.createArticleIntent(article, context)
    context.startActivity(intent)
    SendGA.sendEvent("FeaturedArticle", "OpenTitle", null)
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun SuccessView(
    article: FullArticleInfo,
    viewModel: UnbundledArticlesReadMagazineDialogViewModel
) {
    // The cover is shown only when the article has an issue with a non-empty image path. A null
    // issue or an empty path falls through to the error view.
    val parentArticle = article.articleInfo
    val issue = parentArticle.getIssue()
    val imageUrlPath: String? = issue?.imageUrl
    val context = LocalContext.current
    if (!imageUrlPath.isNullOrEmpty()) {
        // The URL is the issue's image path, a slash, and the client's cover image name. For path
        // "a" and name "b", this gives "a/b".
        val imageUrl = "${imageUrlPath}/${PelmezaClient.getInstance().getCoverImageName()}"
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(16.dp), contentAlignment = Alignment.Center) {
            GlideImage(
                model = imageUrl,
                contentDescription = "issue image",
                modifier = Modifier.clickable {
                    // Uses the context read during composition, since the click lambda runs
                    // outside composition and cannot read LocalContext itself.
                    openArticle(viewModel, article, context)
                },
                contentScale = ContentScale.Crop
            )
        }
    } else {
        ErrorView()
    }
}

@Composable
private fun DialogContent(
    fetchState: State<UnbundledArticlesReadMagazineDialogViewModel.FetchState>,
    viewModel: UnbundledArticlesReadMagazineDialogViewModel
) {
    // The card is 350dp wide and takes its height from the chosen state's content.
    Card(
        modifier = Modifier.width(350.dp),
        shape = RdsTheme.shapes.card,
        colors = CardDefaults.cardColors(
            containerColor = colorResource(ColorResources.dark_base_ink_inverse_offset)
        )
    ) {
        CardContent(fetchState = fetchState, viewModel = viewModel)
    }
}

@Composable
private fun ColumnScope.CardContent(
    fetchState: State<UnbundledArticlesReadMagazineDialogViewModel.FetchState>,
    viewModel: UnbundledArticlesReadMagazineDialogViewModel
) {
    // The idle state is shown the same way as a missing cover, through the error view.
    when (val state = fetchState.value) {
        UnbundledArticlesReadMagazineDialogViewModel.FetchState.FetchIdle -> {
            ErrorView()
        }
        is UnbundledArticlesReadMagazineDialogViewModel.FetchState.Success -> {
            SuccessView(article = state.info, viewModel = viewModel)
        }
        UnbundledArticlesReadMagazineDialogViewModel.FetchState.FetchLoading -> {
            LoadingView()
        }
    }
}

@Composable
fun UnbundledArticlesReadMagazineDialog(
    article: Article,
    trackingData: TrackingData,
    index: Int,
    onDismissDialog: () -> Unit
) {
    // The dialog keeps its view model in its own store instead of the host's.
    val storeOwner = remember(article, trackingData, index) {
        // Keyed on article, trackingData and index, so changing any of them creates a fresh store
        // and therefore a fresh view model for the new inputs.
        object : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore = ViewModelStore()
        }
    }
    // When the owner is replaced or the dialog leaves composition, clearing the store releases the
    // view model, so it does not outlive the dialog.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.viewModelStore.clear() }
    }
    // The factory runs only when this store has no instance yet. Recompositions with the same
    // inputs get the same view model back.
    val viewModel = viewModel<UnbundledArticlesReadMagazineDialogViewModel>(
        viewModelStoreOwner = storeOwner,
        factory = UnbundledArticlesReadMagazineDialogViewModel.factory(article, trackingData, index)
    )

    // Passing the State object down, rather than its value, means only the composables that read
    // it recompose when the fetch state changes.
    val fetchState = viewModel.fetchState.collectAsState()
    // A back press or an outside tap calls onDismissDialog. The caller must then stop composing
    // this dialog for it to close.
    Dialog(onDismissRequest = onDismissDialog) {
        DialogContent(fetchState, viewModel)
    }
}
