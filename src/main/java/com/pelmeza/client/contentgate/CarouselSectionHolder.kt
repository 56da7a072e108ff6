/*
 * Binds one horizontal carousel section: bind derives a row height from the section's
 * adjust_height_for value through CarouselSizeCalculator, picks a bottom margin, and passes both,
 * with whether filter controls exist, to the SectionListBinding. Only when the view model changes
 * or no adapter is attached does it release the previous model's helper, build an item fetcher and
 * a CellAdapter whose cell height limit is that row height, and feed the adapter's loading state
 * into the new model's helper. The holder, its RecyclerView and its binding are reused across view
 * models, and create is the factory that inflates the layout.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.utils.DimensionUtils
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import app.databinding.SectionListBinding
import app.resources.Dimens
import kotlinx.coroutines.CompletableJob

class CarouselSectionHolder(
    private val binding: SectionListBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val subTaskJob: CompletableJob,
    private val config: CellAdapter.CellConfig,
    private val currentActivity: AppCompatActivity
) : ContentCellViewHolder(binding.root) {

    /**
     * The !! throws during construction if the inflated layout has no view with this id.
     */
    private val recyclerView: RecyclerView =
        itemView.findViewById<RecyclerView>(ViewIds.section_recycler_view)!!

    init {
        /**
         * Use a larger touch slop so that smaller scrolling distances don't
         * trigger a scrolling event.
         */
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)

        /**
         * Disable view caching.
         */
        recyclerView.setItemViewCacheSize(0)
    }

    override fun bind(viewModel: CellViewModel, position: Int) {
        // The !! throws if this holder is bound to a view model without a section.
        val section = viewModel.section!!
        val context = binding.root.context

        // Stays null when the section gives no height, and every calculator branch below then
        // receives null.
        val sectionHeightInPx = section.height?.let { DimensionUtils.dpToPx(it.toFloat(), context) }
        val screenWidth = config.screenWidthInPixels.toDouble()
        val carouselSizeCalculator = CarouselSizeCalculator(context, screenWidth)
        val isHeroCarousel = section.style.containsStyleToken("hero-carousel")
        val hasSectionParentName = section.style.containsStyleToken("show-parent-name-on-items")

        // Only the first matching adjust_height_for value applies. For example, "articles" with a
        // calculated span of 600 gives 700 on a tablet and 600 elsewhere.
        val sectionHeight: Int = when {
            "articles"      == section.adjust_height_for -> {
                val isTablet = PelmezaClient.isTablet(binding.root.context.resources)
                carouselSizeCalculator.calculateArticleSpan(sectionHeightInPx?.toDouble())
                    .let { if (isTablet) it + 100 else it }
            }
            "issues"        == section.adjust_height_for -> {
                carouselSizeCalculator.calculateIssueHeight(sectionHeightInPx?.toDouble(), isHeroCarousel)
            }
            "publications"  == section.adjust_height_for -> {
                carouselSizeCalculator.calculateGridCoverHeight(sectionHeightInPx?.toDouble(), isHeroCarousel)
            }
            "pages"         == section.adjust_height_for -> {
                carouselSizeCalculator.calculateMagazineSpan(sectionHeightInPx?.toDouble(), isHeroCarousel)
            }
            "category_cards" == section.adjust_height_for -> {
                carouselSizeCalculator.resolveCategoryCardHeight(sectionHeightInPx?.toDouble())
            }
            "podcasts" == section.adjust_height_for -> {
                carouselSizeCalculator.resolvePodcastHeight(sectionHeightInPx?.toDouble())
            }
            "podcast_episodes" == section.adjust_height_for -> {
                carouselSizeCalculator.resolvePodcastEpisodeHeight(sectionHeightInPx?.toDouble())
            }
            "playlist_cards" == section.adjust_height_for -> {
                carouselSizeCalculator.resolvePlaylistCardHeight(sectionHeightInPx?.toDouble(), hasSectionParentName)
            }
            else -> sectionHeightInPx ?: carouselSizeCalculator.calculateIssueHeight(useWideCellWidth = isHeroCarousel)
        }
        binding.setSectionIndex(sectionHeight)
        // True only when filter_controls holds at least one entry; null and empty both give false.
        binding.setHasNextPage(!section.filter_controls.isNullOrEmpty())

        // Article carousels use their own bottom margin, and every other kind uses the standard
        // vertical section margin.
        val bottomMargin = when {
            section.adjust_height_for == "articles" ->
                context.resources.getDimensionPixelSize(
                    Dimens.pelmeza_design_system_content_gate_article_section_margin_bottom
                )

            else ->
                context.resources.getDimensionPixelSize(
                    Dimens.cg_standard_section_vertical_margin
                )
        }
        binding.setPageIndex(bottomMargin)

        // Stays null when the section has no items, so the recycler view is left without an
        // adapter.
        var adapter: CellAdapter? = null

        // The holder rebuilds only for a new view model, compared by identity, or when no adapter
        // is attached. Rebinding the same model keeps the current adapter and its loaded items.
        if (binding.model !== viewModel || recyclerView.adapter == null) {
            // Releases the helper of the previously bound model first, so that model stops
            // receiving updates from this holder before the new one is attached.
            binding.model?.helper?.release()
            binding.model = viewModel

            section.items?.let {
                val fetcher = createItemFetcher(
                    viewModel.contentTabViewModel,
                    it,
                    viewModel,
                    config,
                )
                // The copy carries this section's height as cellHeightLimit, and the holder's own
                // config is left unchanged for later binds.
                adapter = CellAdapter(
                    viewModel.contentTabViewModel,
                    fetcher,
                    lifecycleOwner,
                    currentActivity,
                    subTaskJob,
                    config.copy(cellHeightLimit = sectionHeight)
                )
            }
            recyclerView.adapter = adapter


            adapter?.loadingState?.let { data ->
                binding.setLoadingState(data)
                val helper = viewModel.helper
                // Remaining observers mean another holder did not release this model. The error is
                // reported, and binding still continues.
                if (helper.observers.isNotEmpty()) {
                    ErrorReporter.reportError(
                        AssertionError(
                            "Another view holder seems to still be bound " +
                                "to this view model"
                        )
                    )
                }
                // The helper is set to true only when the state is END_OF_NO_CONTENT, and it is
                // written only when that value changes.
                helper.observe(data) {
                    helper.setValueIfChanged(it == CellFetcher.State.END_OF_NO_CONTENT)
                }
            }
        }

        // Runs on every bind, including binds that skip the rebuild.
        binding.setLifecycleOwner(lifecycleOwner)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: CompletableJob,
            config: CellAdapter.CellConfig,
            currentActivity: AppCompatActivity
        ): CarouselSectionHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches the item view itself; the
            // cast fails if the layout does not produce a SectionListBinding.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                LayoutIds.content_gate_carousel_section_layout,
                parent,
                false
            ) as SectionListBinding
            return CarouselSectionHolder(
                binding,
                lifecycleOwner,
                jobForSubTasks,
                config,
                currentActivity
            )
        }
    }
}
