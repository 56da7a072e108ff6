package com.pelmeza.client.reader

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReaderArticleSheetBinding2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelmeza.client.LayoutIds
import androidx.databinding.DataBindingUtil

/**
 * Controls the reader's bottom sheet that lists the articles of the visible pages
 * (layout reader_article_sheet): whether it may show, its expanded/collapsed state, and what
 * happens when an article in it is tapped.
 */
class ReaderArticleSheetViewController(
    private val onArticleTapped: (ContentLayout.ArticleInfo2) -> Unit,
) {
    val sheet = ArticleSheetState()

    private val articleSheetAllowedMutable = MutableLiveData(true)
    val articleSheetAllowed: LiveData<Boolean> = articleSheetAllowedMutable

    private val buttonShouldShowMutable = MutableLiveData(false)
    val buttonShouldShow: LiveData<Boolean> = buttonShouldShowMutable

    private val sheetShouldShowMutable = MutableLiveData(false)
    val sheetShouldShow: LiveData<Boolean> = sheetShouldShowMutable

    val sheetState: LiveData<Int> = sheet.state

    val adapter = ArticleAdapter()

    fun setArticleSheetAllowed(allowed: Boolean) {
        articleSheetAllowedMutable.value = allowed
    }

    fun toggleSheet() {
        val expand = !sheet.isExpanded
        sheet.setState(if (expand) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED)
        sheetShouldShowMutable.value = expand
    }

    fun onArticleSelected(article: ContentLayout.ArticleInfo2?) {
        if (article == null) return
        sheet.setState(BottomSheetBehavior.STATE_COLLAPSED)
        sheetShouldShowMutable.value = false
        onArticleTapped(article)
    }

    /** Follows the sheet when the user drags it. */
    fun bindSheetView(sheetView: ViewGroup) {
        // the sheet's list shows this controller's articles
        (0 until sheetView.childCount).map { sheetView.getChildAt(it) }.filterIsInstance<RecyclerView>().firstOrNull()
            ?.takeIf { it.adapter !== adapter }?.let {
                if (it.layoutManager == null) it.layoutManager = LinearLayoutManager(sheetView.context)
                it.adapter = adapter
            }
        BottomSheetBehavior.from(sheetView).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: android.view.View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheet.setState(newState)
                    sheetShouldShowMutable.value = newState == BottomSheetBehavior.STATE_EXPANDED
                }
            }

            override fun onSlide(bottomSheet: android.view.View, slideOffset: Float) {}
        })
    }

    /** The articles of the visible pages, one reader_article_sheet_item each. */
    inner class ArticleAdapter : RecyclerView.Adapter<ArticleAdapter.Holder>() {
        private var items: List<ContentLayout.ArticleInfo2> = emptyList()

        inner class Holder(val binding: ReaderArticleSheetBinding2) : RecyclerView.ViewHolder(binding.root)

        fun setItems(newItems: List<*>?) {
            items = newItems?.filterIsInstance<ContentLayout.ArticleInfo2>() ?: emptyList()
            buttonShouldShowMutable.value = items.isNotEmpty()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val binding: ReaderArticleSheetBinding2 =
                DataBindingUtil.inflate(LayoutInflater.from(parent.context), LayoutIds.reader_article_sheet_item, parent, false)
            return Holder(binding)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.setContent(items[position])
            holder.binding.setController(this@ReaderArticleSheetViewController)
            holder.binding.executePendingBindings()
        }

        override fun getItemCount(): Int = items.size
    }
}
