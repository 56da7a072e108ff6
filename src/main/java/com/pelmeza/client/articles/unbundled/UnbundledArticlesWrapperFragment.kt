/*
 * Shows a pager of cached articles in Compose inside a fragment. newInstance stores the selected
 * index, the tracking data as JSON, the publication type and a cache key in the arguments.
 * onCreateView reads these back through the getters and passes them, along with share and close
 * callbacks, into the Compose view. The back button and the close callback both pop the back stack
 * through the "UnbundledArticlesPagerFragment" entry. onDestroy removes the cached list unless the
 * activity is only being recreated.
 */
package com.pelmeza.client.articles.unbundled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.AudioViewModel
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.ShareContent
import kotlinx.coroutines.launch

/**
 * Hosts the unbundled articles Compose UI inside a fragment.
 */
class UnbundledArticlesWrapperFragment : Fragment() {

    /**
     * Scoped to this fragment and built by FACTORY, so fetched data does not outlive the fragment.
     */
    private val viewModel: UnbundledArticlesWrapperFragmentViewModel by viewModels {
        UnbundledArticlesWrapperFragmentViewModel.FACTORY
    }
    /**
     * Scoped to the activity, so audio state is shared with other screens and survives this
     * fragment.
     */
    private val audioViewModel: AudioViewModel by activityViewModels()

    private fun shareArticle(article: Article) {
        lifecycleScope.launch {
            // Stops without sharing if the full article cannot be fetched or the article has no
            // article_id.
            val fullArticleInfo = viewModel.fetchFullArticle(article.unwrappedId(), article.head_line,
                false, getTrackingData()) ?: return@launch
            val articleId = article.article_id ?: return@launch

            val issue = fullArticleInfo.articleInfo.issue
            // With no issue, only a plain article link is shared. Otherwise the share also
            // includes the issue id and the title.
            if (issue == null) {
                ShareContent.shareArticleLink(requireActivity() as AppCompatActivity, articleId)
            } else {
                ShareContent.shareIssueArticle(requireActivity() as AppCompatActivity,
                    issue.id, articleId, article.title) // Sending also the issue
            }
        }
    }

    private fun getArticles(): List<Article> {
        // Keeps only Article items from the cached list. A missing cache entry gives an empty list
        // instead of an error.
        return ArticleListCache.getArticles(getArticleCacheKey())?.filterIsInstance<Article>() ?: emptyList()
    }

    private fun getArticleCacheKey(): String {
        // newInstance always sets this key. A fragment built any other way fails here.
        return requireArguments().getString(ARTICLE_CACHE_KEY) ?: throw IllegalArgumentException("Argument $ARTICLE_CACHE_KEY required")
    }

    private fun getSelectedIndex(): Int {
        // getInt returns 0 when the key is absent, so the pager would start at the first article.
        return requireArguments().getInt(SELECTED_INDEX_KEY)
    }

    private fun getTrackingData(): TrackingData {
        // Fails if the JSON is missing or cannot be turned back into TrackingData.
        return TrackingData.fromJson(requireArguments().getString(TRACKING_DATA_KEY))
            ?: throw IllegalArgumentException("Argument $TRACKING_DATA_KEY required")
    }

    private fun getPublicationType(): Int {
        return requireArguments().getInt(PUBLICATION_TYPE_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this ties the callback to the fragment's lifecycle, so it handles back only
        // while the fragment is at least started.
        activity?.onBackPressedDispatcher?.addCallback(this, object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack("UnbundledArticlesPagerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val container = FrameLayout(requireContext())
        // The start event is sent only on the first creation, not when the view is restored from
        // saved state.
        if (savedInstanceState == null) {
            SendGA.sendEvent("mobile_article", "start", null)
        }

        val composeView = ComposeView(requireContext())
        composeView.initializeUnbundledArticlesView(getArticles(), getSelectedIndex(), getTrackingData(), getPublicationType(),
            audioViewModel, ::shareArticle, {
                parentFragmentManager.popBackStack("UnbundledArticlesPagerFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            })
        container.addView(composeView)

        return container
    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the cache entry is kept so the recreated fragment can read the
        // same list. If activity is null, the entry is removed.
        if (activity?.isChangingConfigurations != true) {
            ArticleListCache.remove(getArticleCacheKey())
        }
    }

    companion object {
        private const val SELECTED_INDEX_KEY = "SELECTED_INDEX_KEY"
        private const val TRACKING_DATA_KEY = "TRACKING_DATA_KEY"
        private const val PUBLICATION_TYPE_KEY = "PUBLICATION_TYPE_KEY"
        private const val ARTICLE_CACHE_KEY = "ARTICLE_CACHE_KEY"

        fun newInstance(selectedIndex: Int, trackingData: TrackingData, publicationType: Int, articleCacheKey: String): UnbundledArticlesWrapperFragment {
            return UnbundledArticlesWrapperFragment().apply {
                arguments = bundleOf(
                    SELECTED_INDEX_KEY to selectedIndex,
                    TRACKING_DATA_KEY to trackingData.toJson(),
                    PUBLICATION_TYPE_KEY to publicationType,
                    ARTICLE_CACHE_KEY to articleCacheKey
                )
            }
        }
    }
}
