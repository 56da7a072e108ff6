package com.pelmeza.client.articles

import androidx.viewpager2.widget.ViewPager2

/**
 * Page-change callback for the article ViewPager2.
 * On page selected: stores the index and item, passes the article to the article view model, sets the toolbar
 * title and share/read visibility, and hands the audio data to the audio view model when the item has audio.
 */
class UnbundledArticlesReaderFragmentUnbundledArticleFragmentStateAdapterOnPageChangeCallbackClosure internal constructor(
    private val fragment: UnbundledArticlesReaderFragment,
    private val adapter: UnbundledArticlesReaderFragment.UnbundledArticleFragmentStateAdapter,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // Positions outside either the fragment's list or the adapter's list are ignored silently,
        // so the two lists may differ in size.
        if (position >= fragment.articleList.size || position >= adapter.articleList.size) return
        val item = adapter.articleList[position]
        fragment.setArticleIndex(position)
        fragment.updateCurrentItem(item)
        fragment.articleViewModel.setArticle(item.articleId())
        fragment.binding.toolbar.title = item.article().issue?.title
        // A missing issue or a null article_count counts as 0, which hides both share and
        // read-magazine.
        fragment.setShareVisible((item.article().issue?.article_count ?: 0) > 0)
        fragment.setReadMagazineVisible((item.article().issue?.article_count ?: 0) > 0)
        // Items without audio leave the audio view model untouched here.
        if (item.hasAudio()) {
            fragment.audioViewModel.setAudioTrack(item.audioTrack())
            fragment.audioViewModel.setAudioInfo(item.audioInfo())
        }
    }
}
