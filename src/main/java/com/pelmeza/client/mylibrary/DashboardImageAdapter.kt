package com.pelmeza.client.mylibrary

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ImageAdapterListener
import java.io.File

/**
 * Grid adapter of the My Library tabs: the covers of issues, or the page thumbnails of bookmarks.
 * In edit mode every item shows whether it is selected; a tap is passed on to the listener,
 * which opens the item or toggles its selection.
 */
class DashboardImageAdapter(
    private val listener: ImageAdapterListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Any> = emptyList()
    private var selectedItems: List<Any> = emptyList()
    private var editMode = false
    private var loading = false

    fun showLoading() {
        loading = true
        items = emptyList()
        notifyDataSetChanged()
    }

    fun setItems(newItems: List<Any>) {
        loading = false
        items = newItems
        notifyDataSetChanged()
    }

    fun setSelectedItems(newSelectedItems: ArrayList<Any>) {
        selectedItems = newSelectedItems
        notifyDataSetChanged()
    }

    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (loading) 1 else items.size

    override fun getItemViewType(position: Int): Int = if (loading) TYPE_LOADING else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        if (viewType == TYPE_LOADING) {
            val progress = ProgressBar(context)
            val frame = FrameLayout(context)
            frame.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            frame.addView(progress, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))
            return object : RecyclerView.ViewHolder(frame) {}
        }
        return ItemViewHolder(context.let {
            LinearLayout(it).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        })
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ItemViewHolder) return
        val item = items[position]
        holder.bind(item, editMode, selectedItems.contains(item))
        holder.itemView.setOnClickListener { listener.onItemClicked(it, item, holder.bindingAdapterPosition) }
        holder.itemView.setOnLongClickListener {
            if (!editMode) listener.onItemLongPressed(it, item, holder.bindingAdapterPosition)
            true
        }
    }

    private class ItemViewHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {
        private val frame = FrameLayout(root.context)
        private val cover = ImageView(root.context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        private val check = CheckBox(root.context).apply {
            isClickable = false
            isFocusable = false
        }
        private val title = TextView(root.context).apply { maxLines = 2 }
        private val subtitle = TextView(root.context).apply { maxLines = 1 }

        init {
            frame.addView(cover, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            frame.addView(check, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.END
            ))
            root.addView(frame)
            root.addView(title)
            root.addView(subtitle)
        }

        fun bind(item: Any, editMode: Boolean, selected: Boolean) {
            check.visibility = if (editMode) View.VISIBLE else View.GONE
            check.isChecked = selected
            when (item) {
                is Issue -> {
                    title.text = item.mTitle
                    subtitle.text = item.mPublicationDate ?: ""
                    Glide.with(cover).load(item.coverUrl).into(cover)
                }
                is Bookmark -> {
                    title.text = item.title ?: ""
                    subtitle.text = item.description ?: ""
                    // The page thumbnail stored with the downloaded issue, else the bookmark's own image
                    val thumb = File(Issue.getThumbPageDiskPath(item.issueId, item.page))
                    Glide.with(cover).load(if (thumb.exists()) thumb else item.url).into(cover)
                }
                else -> {
                    title.text = item.toString()
                    subtitle.text = ""
                    cover.setImageDrawable(null)
                }
            }
        }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
    }
}
