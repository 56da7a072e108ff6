/*
 * Feeds the scrubber RecyclerView one position per page info of a ReaderContentLayout: a lone
 * first page, then left/right pairs, then an optional lone last page. setContentLayout must run
 * before binding. It builds the PageItem list, fixes itemCount and its parity, then attaches each
 * article to the item that shows the page before its last page. getItemViewType picks each
 * position's role from its index and that parity. Only the odd left position of a pair gets a real
 * pair view, its right neighbour gets an empty placeholder, and labels come from each
 * PageItem.pageSet.
 */
package com.pelmeza.client.render

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ScrubberItemBaseBinding as ReaderFirstPagePreviewBinding
import app.databinding.ScrubberItemOtherBaseBinding as ReaderLastPagePreviewBinding
import app.databinding.ScrubberItemBindingBase as ReaderPagePairPreviewBinding
import app.resources.StringIds
import com.bumptech.glide.RequestManager
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.interfaces.ReaderInterface
import com.pelmeza.client.reader.ContentLayout
import com.pelmeza.client.reader.ReaderContentLayout
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.TextUtils2
import java.util.LinkedHashSet

/**
 * Adapter for the scrubber which provides the scrubber with page indicators
 */
class ScrubberRecyclerViewAdapter(
        private val mGlide: RequestManager,
        private val context: Context,
        private val reader: ReaderInterface
) : RecyclerView.Adapter<ScrubberRecyclerViewAdapter.PageViewHolder>() {

    private enum class ViewType { FIRST, PAIR, GHOST_OF_PAIR, LAST}

    /**
     * One entry per page info; index is its position in the adapter's list.
     */
    class PageItem(
            val index: Int,
            val pageInfo: ContentLayout.PageInfo?,
            val reader: ReaderInterface,
    ) {
        /**
         * Holds indexes into pages of the articles whose lookup landed on this item, in the order
         * setContentLayout added them.
         */
        val pageSet: MutableSet<Int> = LinkedHashSet() // Maintains the order
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val oneArticleText = context.getString(StringIds.str_one_article)
    private val pluralArticlesText = context.getString(StringIds.str_plural_articles)

    /**
     * Article list of the current layout, cast to ArticleInfo2; null until setContentLayout runs,
     * and pageSet entries index into it.
     */
    private val pages: List<ContentLayout.ArticleInfo2>?
        get() = contentLayout?.articles as List<ContentLayout.ArticleInfo2>?

    private var contentLayout: ReaderContentLayout? = null

    private var items: List<PageItem>? = null
    private var itemCount = 0
    /**
     * True when itemCount is odd; the final position is then the right half of a pair instead of a
     * lone LAST page.
     */
    private var hasTrailingSingle = false
    /**
     * Set once any article is attached to an item; every bound view receives it as its selected
     * flag.
     */
    private var hasMappedPages = false

    /*
    Pages map to views like this:
    FIRST_SINGLE(0), LEFT(1), RIGHT(2), LEFT(3), RIGHT(4), LEFT(5), RIGHT(6), ... LEFT(n), RIGHT(n+1), LEFT? LAST (n+2)?

    If there are an even number of pages both the last page and the left page of n+1 has to be taken into account.
     */
    abstract class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        abstract fun bind(position: Int)

    }

    private inner class PairViewHolder(private val binding: ReaderPagePairPreviewBinding) : PageViewHolder(binding.root) {

        override fun bind(position: Int) {
            val bookmark = items?.get(position)
            // Right half of the pair. PAIR positions are odd, and an even count turns its final
            // odd position into LAST, so position + 1 is always in range.
            val previousBookmark = items?.get(position + 1)

            binding.setBookmark(bookmark)
            binding.setPreviousBookmark(previousBookmark)
            binding.setLabel(bookmark?.let { getLabel(it) })
            binding.setSelected(hasMappedPages)
        }

    }

    private inner class FirstPageViewHolder(private val binding: ReaderFirstPagePreviewBinding) : PageViewHolder(binding.root) {

        override fun bind(position: Int) {
            val bookmark = items?.get(position)
            binding.setScrubberAdapter(bookmark)
            binding.setLabel(bookmark?.let { getLabel(it) })
            binding.setSelected(hasMappedPages)
        }

    }

    private inner class LastPageViewHolder(private val binding: ReaderLastPagePreviewBinding) : PageViewHolder(binding.root) {

        override fun bind(position: Int) {
            val bookmark = items?.get(position)
            binding.setScrubberAdapter(bookmark)
            binding.setLabel(bookmark?.let { getLabel(it) })
            binding.setSelected(hasMappedPages)
        }

    }

    /**
     * Used for GHOST_OF_PAIR positions: the pair view at the preceding odd position already shows
     * this page, so nothing is bound.
     */
    private inner class PlaceholderViewHolder(itemView: View) : PageViewHolder(itemView) {
        override fun bind(position: Int) {}
    }

    /**
     * Maps a page position to the position whose view shows it: 0 and a lone last page map to
     * themselves, any other to the odd left position, e.g. 4 -> (3/2)*2+1 = 3 and 3 -> 3.
     */
    private fun toPairPosition(position: Int) = when {
        position == 0 -> 0
        position == itemCount - 1 && !hasTrailingSingle -> position // last page
        else -> (position-1) / 2 * 2 + 1 // For right pages return left page position
    }

    /**
     * Null when no article is attached; one article shows its formatted title, falling back to the
     * one-article text; more shows the count, e.g. "3 " followed by the plural text.
     */
    private fun getLabel(bookmark: PageItem): String? {
        val size = bookmark.pageSet.size
        return when {
            size == 0 -> null
            size == 1 -> {
                val article = pages?.get(bookmark.pageSet.first())
                TextUtils2.formatTitle(article?.title) ?: oneArticleText
            }
            else -> "$size $pluralArticlesText"
        }
    }

    override fun getItemCount() = itemCount

    /**
     * Roles for itemCount 6: 0 FIRST, 1 PAIR, 2 GHOST_OF_PAIR, 3 PAIR, 4 GHOST_OF_PAIR, 5 LAST;
     * for 5 the final position 4 stays GHOST_OF_PAIR. The ordinal is returned and
     * onCreateViewHolder turns it back into the enum.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 -> ViewType.FIRST // first page
        position == itemCount - 1 && !hasTrailingSingle -> ViewType.LAST // last page
        position % 2 != 0 -> ViewType.PAIR // pair
        else -> ViewType.GHOST_OF_PAIR  // the unused side of the pair
    }.ordinal

    fun refreshItem(position: Int) {
        // Right-hand pages have no view of their own, so the position that displays the page is
        // the one refreshed.
        notifyItemChanged(toPairPosition(position))
    }

    override fun onBindViewHolder(viewHolder: PageViewHolder, position: Int) = viewHolder.bind(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {

        // GHOST_OF_PAIR and any unknown ordinal fall to the placeholder inflated from
        // dev_null_layout.
        return when (enumValues<ViewType>().getOrNull(viewType)) {
            ViewType.PAIR -> {
                val binding: ReaderPagePairPreviewBinding = DataBindingUtil.inflate(inflater, LayoutIds.reader_page_pair_preview, parent, false)
                PairViewHolder(binding)
            }
            ViewType.FIRST -> {
                val binding: ReaderFirstPagePreviewBinding = DataBindingUtil.inflate(inflater, LayoutIds.reader_first_page_preview, parent, false)
                FirstPageViewHolder(binding)
            }
            ViewType.LAST -> {
                val binding: ReaderLastPagePreviewBinding = DataBindingUtil.inflate(inflater, LayoutIds.reader_last_page_preview, parent, false)
                LastPageViewHolder(binding)
            }
            else -> {
                val itemView = inflater.inflate(LayoutIds.dev_null_layout, parent, false)
                PlaceholderViewHolder(itemView)
            }
        }
    }

    fun setContentLayout(readerContentLayout: ReaderContentLayout) {
        // Cleared first so a layout that attaches no article leaves every view unselected.
        hasMappedPages = false
        contentLayout = readerContentLayout

        // Get a mapping of regular pages to pages in the items list
        val indexes: MutableMap<Int, Int> = mutableMapOf()

        items = contentLayout?.pageInfoList?.pageInfos?.let { pageInfos ->
            val pageItems = ArrayList<PageItem>(pageInfos.size)

            pageInfos.forEachIndexed { i, pageInfo ->
                if (pageInfo is com.pelmeza.client.reader.ContentLayout.RegularPageInfo) {
                    // Only regular pages become lookup targets; other page info kinds still get an
                    // item but no entry here.
                    indexes[pageInfo.pageIndex] = i
                }

                pageItems.add(PageItem(i, pageInfo as ContentLayout.PageInfo?, reader))
            }

            pageItems
        }

        itemCount = items?.size ?: 0
        // Must be set before the article loop below, because getItemViewType reads itemCount and
        // hasTrailingSingle.
        hasTrailingSingle = itemCount % 2 != 0

        // For each article get its last page number and associate the article with the same item as (page - 1)
        items?.let {
            pages?.forEachIndexed { i, data ->
                val pageId = data.pages.lastOrNull()
                if (pageId != null) {
                    // Example: an article whose last page is 5 looks up pageIndex 4; if that sits
                    // at position 6, a GHOST_OF_PAIR, the article joins item 5, the left side of
                    // that pair. Articles without pages are skipped, and a missing entry is
                    // reported and leaves the article unattached.
                    val prevIndex = indexes[pageId - 1]
                    if (prevIndex == null) {
                        ErrorReporter.reportError(AssertionError("Article lookup bug"))
                    } else {
                        val type = enumValues<ViewType>().getOrNull(getItemViewType(prevIndex))
                        val item = when (type) {
                            ViewType.PAIR -> it[prevIndex]
                            ViewType.GHOST_OF_PAIR -> it[prevIndex - 1]
                            ViewType.FIRST -> it.first()
                            ViewType.LAST -> it.last()
                            else -> null
                        }

                        item?.pageSet?.add(i)
                        hasMappedPages = true
                    }
                }
            }
        }
    }

}
