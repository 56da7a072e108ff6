package com.pelmeza.client.contentgate

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.brilenia.BrileNiaViewHolder
import com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewHolder
import com.pelmeza.client.contentgate.protocol.CATEGORY_CARD_STYLE_CATEGORIES_GRID
import com.pelmeza.client.contentgate.protocol.CATEGORY_CARD_STYLE_CATEGORIES_SHOWCASE
import com.pelmeza.client.contentgate.protocol.ITEM_STYLE_IMAGE_16_9
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.PUBLICATION_HEADER_STYLE_HERO_ISSUE_LAYOUT
import com.pelmeza.client.contentgate.protocol.PUBLICATION_HEADER_STYLE_SHOW_LOGO_LAYOUT
import com.pelmeza.client.contentgate.protocol.SECTION_PUBLICATION_CARDS
import com.pelmeza.client.contentgate.protocol.SECTION_STYLE_LIMIT_TO_THREE_ROWS_OF_ISSUES
import com.pelmeza.client.contentgate.protocol.SectionLayout
import com.pelmeza.client.contentgate.search.GenericCardViewHolder
import com.pelmeza.client.contentgate.search.SearchBoxViewHolder
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ContentTabViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * RecyclerView adapter over the cells of a content-gate page (or of one section of it): it pulls the
 * cells from its [CellFetcher] page by page, leaves out hidden and blacklisted content, and creates a
 * view holder for each cell by the kind of section or item the cell holds.
 */
class CellAdapter(
    val viewModel: ContentTabViewModel,
    val cellFetcher: CellFetcher,
    private val lifecycleOwner: LifecycleOwner,
    private val currentActivity: AppCompatActivity,
    jobForSubTasks: Job,
    val config: CellConfig,
) : ListAdapter<CellViewModel, CellViewHolder>(CellDiff), CellFetcher.Callback {

    /** What the page, or the section, is laid out with and how big its cells may be. */
    data class CellConfig(
        val screenWidthInPixels: Int,
        val skipCache: Boolean = false,
        val recyclerViewLayout: String? = null,
        val showHiddenContent: Boolean = false,
        val sectionTitle: String? = null,
        val parentSectionStyle: String? = null,
        val parentSectionLayout: String? = null,
        val sectionStyle: String? = null,
        val cellHeightLimit: Int? = null,
        val pageSize: Int? = null,
        val totalItemsToFetch: Int? = null,
    ) {
        val isSkipCache: Boolean get() = skipCache

        /** Blacklisted (hidden) content is shown as is, without filtering, where the page allows it. */
        val isHideBlacklistContent: Boolean get() = showHiddenContent
    }

    /** Pixel size of one item cell. */
    data class CellSize(val width: Int, val height: Int)

    /** Width an item cell has to fit in. */
    data class CellSizeConstraint(val width: Int)

    /** Fixed width or height of a cell, or the height limit of its section; null where free. */
    data class CellLayoutSpec(
        val widthPx: Int? = null,
        val heightPx: Int? = null,
        val cellHeightLimit: Int? = null,
    )

    private val subTasksJob: CompletableJob = SupervisorJob(jobForSubTasks)

    /** Cells as the fetcher gave them, before filtering. */
    var originalList: List<CellViewModel> = emptyList()
        private set

    /** The filtered list as last published. */
    val updates = MutableLiveData<List<CellViewModel>>()

    /** True while no cell of the page has content to show. */
    val liveUpdates: LiveData<Boolean> = CellAdapterEmptyStateLiveData(updates)

    /** State of the fetcher (loading, more, error, end), shown by the status cell. */
    val loadingState: LiveData<CellFetcher.State>? = cellFetcher.stateLiveData

    /** Status cell shown after the last cell (loading indicator, retry, end of content). */
    lateinit var placeholderCell: CellViewModel

    /** Adapter positions at which a section starts. */
    var sectionStartIndexes: List<Int> = emptyList()

    val trackingData: TrackingData
        get() = originalList.firstOrNull()?.sectionTrackingData ?: TrackingData.forRoot(config.sectionTitle ?: "")

    private val sizing by lazy { DynamicItemSizing(currentActivity, config.screenWidthInPixels.toDouble()) }

    private var fetchJob: Job? = null

    init {
        cellFetcher.attach(this, lifecycleOwner)
        fetchMoreCells()
    }

    fun createLayoutManager(context: Context): RecyclerView.LayoutManager =
        if (config.recyclerViewLayout == "grid") {
            val spanCount = sizing.getOptimalSpanCountForIssueGrids()
            GridLayoutManager(context, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int =
                        if (position in 0 until itemCount && isGridItem(getItem(position))) 1 else spanCount
                }
            }
        } else {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

    /** Fetches the next page of cells unless a fetch is running. */
    fun fetchMoreCells() {
        if (fetchJob?.isActive == true) return
        val state = cellFetcher.stateLiveData.value
        if (state == CellFetcher.State.END_OF_SOME_CONTENT || state == CellFetcher.State.END_OF_NO_CONTENT) return
        fetchJob = lifecycleOwner.lifecycleScope.launch(subTasksJob) {
            try {
                val cells = cellFetcher.fetch()
                originalList = originalList + cells
                refreshList()
            } catch (e: Exception) {
                MonitoringException(e).report()
                refreshList()
            }
        }
    }

    /** Removes the alert card at [position] from the page. */
    fun dismissAlertCard(position: Int) {
        val cell = currentList.getOrNull(position) ?: return
        originalList = originalList.filter { it !== cell }
        refreshItems()
    }

    /** Filters the cells again, e.g. after the blacklist or the recently read issues changed. */
    fun refreshItems() {
        lifecycleOwner.lifecycleScope.launch(subTasksJob) { refreshList() }
    }

    private suspend fun refreshList() {
        val newFilteredList = withContext(Dispatchers.IO) {
            CellAdapterRefreshListNewFilteredListClosure1x1(this@CellAdapter).invoke(this)
        }.toMutableList()
        withContext(Dispatchers.Main) {
            CellAdapterRefreshListClosure1x1(this@CellAdapter, newFilteredList).invoke(this)
        }
    }

    /** Whether the latest issue of a publication has been read recently. */
    suspend fun checkIssueInRecentIssues(issue: Content?): Boolean {
        val issueId = issue?.id ?: return false
        val recent = viewModel.myLibraryRepository.getRecentlyRead(RECENT_ISSUES_CHECKED).getOrNull() ?: return false
        return recent.any { it.mIssueId == issueId }
    }

    /** Start positions of the sections in [list]: each cell that holds a section (not its footer). */
    fun indexSectionStartsOf(list: List<CellViewModel>): List<Int> =
        list.indices.filter { list[it].item == null && list[it].section != null && !list[it].isFooterPartOfSection }

    /** Whether [cell] refers to a publication or issue on the [blacklist]. */
    fun matchesPublication(cell: CellViewModel, blacklist: List<String>): Boolean {
        val item = cell.item ?: return false
        val ids = listOfNotNull(
            item.publication?.id,
            item.issue?.publication,
            item.issue?.id,
        )
        return ids.any { blacklist.contains(it) }
    }

    override fun onResult(list: List<CellViewModel>) {
        originalList = list
        refreshItems()
    }

    override fun onRelease() {
        subTasksJob.cancel()
    }

    override fun getItemViewType(position: Int): Int = viewTypeOf(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val job = SupervisorJob(subTasksJob)
        return when (viewType) {
            TYPE_STATUS -> LastItemViewHolder.create(parent, lifecycleOwner, cellFetcher.stateLiveData, ::fetchMoreCells, config.parentSectionLayout)
            TYPE_SEARCH_BOX -> SearchBoxViewHolder.create(parent, lifecycleOwner, viewModel.blacklistRepository)
            TYPE_PUBLICATION_HEADER -> PublicationHeaderSectionViewHolder.create(parent, lifecycleOwner, job)
            TYPE_PUBLICATION_HEADER_LOGO -> PublicationHeaderSectionLogoViewHolder.create(parent, lifecycleOwner, job)
            TYPE_PUBLICATION_HEADER_HERO -> HeroIssuePublicationHeaderViewHolder.create(parent, lifecycleOwner, job)
            TYPE_PUBLICATION_ABOUT -> PublicationAboutSectionViewHolder.create(parent)
            TYPE_CATEGORY_HEADER -> CategoryHeaderViewHolder.create(parent, lifecycleOwner)
            TYPE_READ_NEXT_HEADER -> ReadNextHeaderViewHolder.create(parent, lifecycleOwner, currentActivity)
            TYPE_PODCAST_PROMO -> PodcastPromoViewHolder.create(parent, lifecycleOwner)
            TYPE_ALERT_CARD -> AlertCardViewHolder.create(parent, lifecycleOwner) { position -> position?.let { dismissAlertCard(it) } }
            TYPE_BRILENIA -> BrileNiaViewHolder.create(parent)
            TYPE_PUBLICATION_CARDS -> CollapsiblePublicationCardsViewHolder.create(parent)
            TYPE_SECTION_INFO -> SectionInfoViewHolder.create(parent, lifecycleOwner)
            TYPE_SECTION_HEADER -> SectionHeaderViewHolder.create(parent)
            TYPE_SECTION_FOOTER -> GridSectionFooterViewHolder.create(parent)
            TYPE_CAROUSEL -> CarouselSectionHolder.create(parent, lifecycleOwner, job, config, currentActivity)
            TYPE_CATEGORY_CARDS -> CategoryCardsSectionHolder.create(parent, lifecycleOwner, job, config, currentActivity)
            TYPE_CATEGORY_SHOWCASE -> CategoryShowcaseViewHolder.create(parent, lifecycleOwner, job, config, currentActivity)
            TYPE_LIMITED_GRID -> LimitedGridSectionViewHolder.create(parent, lifecycleOwner, job, config, currentActivity)
            TYPE_ISSUE -> IssueItemViewHolder.create(parent, lifecycleOwner, issueCellSize())
            TYPE_PUBLICATION -> PublicationCellViewHolder.create(parent, lifecycleOwner, issueCellSize())
            TYPE_PAGE -> PageItemHolder.create(parent, issueCellSize())
            TYPE_PODCAST -> PodcastItemViewHolder.create(parent, podcastCellSize(), lifecycleOwner)
            TYPE_PODCAST_EPISODE -> PodcastEpisodeViewHolder.create(parent, podcastEpisodeCellSize(), lifecycleOwner)
            TYPE_ARTICLE_WITH_IMAGE -> FeedArticleItemViewHolder.create(parent, CellSizeConstraint(itemWidth()), FeedArticleItemViewHolder.VARIANT.WITH_IMAGE)
            TYPE_ARTICLE -> FeedArticleItemViewHolder.create(parent, CellSizeConstraint(itemWidth()), FeedArticleItemViewHolder.VARIANT.WITHOUT_IMAGE)
            TYPE_GENERIC_SIMPLE -> GenericSimpleViewHolder.create(parent, CellLayoutSpec(cellHeightLimit = config.cellHeightLimit))
            TYPE_CATEGORY_CARD -> CategoryCardViewHolder.create(parent, lifecycleOwner, categoryCellSize(), 1f)
            TYPE_GENERIC_CARD -> GenericCardViewHolder.create(parent, lifecycleOwner)
            else -> UnknownItemViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        val cell = getItem(position)
        when (holder) {
            is ContentCellViewHolder -> holder.bind(cell, position)
            is ListCellViewHolder -> holder.bind(cell, currentList, position)
            is AbstractCellHolder -> holder.bind(cell, position) {}
        }
    }

    override fun onViewAttachedToWindow(holder: CellViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.bindingAdapterPosition
        // Once the status cell shows, the user reached the end of what was fetched: fetch the next page.
        if (position != RecyclerView.NO_POSITION && getItem(position).isStatusItem &&
            cellFetcher.stateLiveData.value == CellFetcher.State.IDLE
        ) {
            fetchMoreCells()
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        cellFetcher.release()
    }

    private fun isGridItem(cell: CellViewModel): Boolean =
        cell.item != null && !cell.isStatusItem && !cell.isFooterPartOfSection

    private fun itemWidth(): Int =
        if (config.recyclerViewLayout == "grid") sizing.getOptimalCellWidthInIssueGrids().toInt()
        else config.screenWidthInPixels

    private fun issueCellSize(): CellSize {
        val width = if (config.cellHeightLimit != null) {
            sizing.getIssueCarouselItemWidth(config.cellHeightLimit.toDouble())
        } else {
            sizing.getOptimalCellWidthInIssueGrids().toInt()
        }
        return CellSize(width, sizing.carouselWidthToHeight(width.toDouble()).toInt())
    }

    private fun podcastCellSize(): CellSize {
        val height = sizing.resolvePodcastHeight(config.cellHeightLimit?.toDouble())
        val width = if (config.cellHeightLimit != null) sizing.getOptimalCarouselPodcastWidth().toInt()
        else sizing.getOptimalCellWidthInPodcastGrids().toInt()
        return CellSize(width, height)
    }

    private fun podcastEpisodeCellSize(): CellSize =
        CellSize(itemWidth(), sizing.resolvePodcastEpisodeHeight(config.cellHeightLimit?.toDouble()))

    private fun categoryCellSize(): CellSize =
        if (config.cellHeightLimit != null) {
            CellSize(sizing.getOptimalCarouselCategoryWidth().toInt(), sizing.resolveCategoryCardHeight(config.cellHeightLimit.toDouble()))
        } else {
            CellSize(sizing.getOptimalCellWidthInCategoryGrids().toInt(), sizing.getOptimalGridCategoryHeight().toInt())
        }

    private fun viewTypeOf(cell: CellViewModel): Int {
        if (cell.isStatusItem) return TYPE_STATUS
        if (cell.isFooterPartOfSection) return TYPE_SECTION_FOOTER
        cell.item?.let { return itemViewTypeOf(it, cell.parentSectionStyle) }
        val section = cell.section ?: return TYPE_UNKNOWN
        val style = section.style
        return when {
            section.search_box != null -> TYPE_SEARCH_BOX
            section.publication_header != null -> when {
                style.containsStyleToken(PUBLICATION_HEADER_STYLE_HERO_ISSUE_LAYOUT) ||
                    section.publication_header.style.containsStyleToken(PUBLICATION_HEADER_STYLE_HERO_ISSUE_LAYOUT) -> TYPE_PUBLICATION_HEADER_HERO
                style.containsStyleToken(PUBLICATION_HEADER_STYLE_SHOW_LOGO_LAYOUT) ||
                    section.publication_header.style.containsStyleToken(PUBLICATION_HEADER_STYLE_SHOW_LOGO_LAYOUT) -> TYPE_PUBLICATION_HEADER_LOGO
                else -> TYPE_PUBLICATION_HEADER
            }
            section.publication_about != null -> TYPE_PUBLICATION_ABOUT
            section.category_header != null -> TYPE_CATEGORY_HEADER
            section.read_next_header != null -> TYPE_READ_NEXT_HEADER
            section.podcast_promo != null -> TYPE_PODCAST_PROMO
            section.alert_card != null -> TYPE_ALERT_CARD
            section.brileNia != null -> TYPE_BRILENIA
            section.layout == SECTION_PUBLICATION_CARDS ||
                section.items?.first_page?.firstOrNull()?.publication_card != null -> TYPE_PUBLICATION_CARDS
            section.items == null -> TYPE_SECTION_INFO
            style.containsStyleToken(CATEGORY_CARD_STYLE_CATEGORIES_SHOWCASE) -> TYPE_CATEGORY_SHOWCASE
            style.containsStyleToken(CATEGORY_CARD_STYLE_CATEGORIES_GRID) -> TYPE_CATEGORY_CARDS
            style.containsStyleToken(SECTION_STYLE_LIMIT_TO_THREE_ROWS_OF_ISSUES) -> TYPE_LIMITED_GRID
            section.layout == SectionLayout.SECTION_LAYOUT_CAROUSEL.layout -> TYPE_CAROUSEL
            section.isGridLikeSection() -> TYPE_SECTION_HEADER
            else -> TYPE_CAROUSEL
        }
    }

    private fun itemViewTypeOf(item: Item, sectionStyle: String?): Int = when {
        item.issue != null -> TYPE_ISSUE
        item.publication != null -> TYPE_PUBLICATION
        item.page != null -> TYPE_PAGE
        item.podcast_episode != null -> TYPE_PODCAST_EPISODE
        item.podcast != null -> TYPE_PODCAST
        item.article != null ->
            if (item.style.containsStyleToken(ITEM_STYLE_IMAGE_16_9) && item.article.hasArticleImage()) TYPE_ARTICLE_WITH_IMAGE
            else TYPE_ARTICLE
        item.generic_simple != null -> TYPE_GENERIC_SIMPLE
        item.generic_card != null ->
            if (sectionStyle.containsStyleToken(CATEGORY_CARD_STYLE_CATEGORIES_GRID) ||
                sectionStyle.containsStyleToken(CATEGORY_CARD_STYLE_CATEGORIES_SHOWCASE)
            ) TYPE_CATEGORY_CARD else TYPE_GENERIC_CARD
        else -> TYPE_UNKNOWN
    }

    private object CellDiff : DiffUtil.ItemCallback<CellViewModel>() {
        override fun areItemsTheSame(oldItem: CellViewModel, newItem: CellViewModel): Boolean = oldItem === newItem
        override fun areContentsTheSame(oldItem: CellViewModel, newItem: CellViewModel): Boolean = oldItem == newItem
    }

    companion object {
        private const val RECENT_ISSUES_CHECKED = 20

        private const val TYPE_UNKNOWN = 0
        private const val TYPE_STATUS = 1
        private const val TYPE_SEARCH_BOX = 2
        private const val TYPE_PUBLICATION_HEADER = 3
        private const val TYPE_PUBLICATION_HEADER_LOGO = 4
        private const val TYPE_PUBLICATION_HEADER_HERO = 5
        private const val TYPE_PUBLICATION_ABOUT = 6
        private const val TYPE_CATEGORY_HEADER = 7
        private const val TYPE_READ_NEXT_HEADER = 8
        private const val TYPE_PODCAST_PROMO = 9
        private const val TYPE_ALERT_CARD = 10
        private const val TYPE_BRILENIA = 11
        private const val TYPE_PUBLICATION_CARDS = 12
        private const val TYPE_SECTION_INFO = 13
        private const val TYPE_SECTION_HEADER = 14
        private const val TYPE_SECTION_FOOTER = 15
        private const val TYPE_CAROUSEL = 16
        private const val TYPE_CATEGORY_CARDS = 17
        private const val TYPE_CATEGORY_SHOWCASE = 18
        private const val TYPE_LIMITED_GRID = 19
        private const val TYPE_ISSUE = 20
        private const val TYPE_PUBLICATION = 21
        private const val TYPE_PAGE = 22
        private const val TYPE_PODCAST = 23
        private const val TYPE_PODCAST_EPISODE = 24
        private const val TYPE_ARTICLE_WITH_IMAGE = 25
        private const val TYPE_ARTICLE = 26
        private const val TYPE_GENERIC_SIMPLE = 27
        private const val TYPE_CATEGORY_CARD = 28
        private const val TYPE_GENERIC_CARD = 29
    }
}
