/*
 * Shows a header row followed by action rows in a RecyclerView and reports which action the user
 * taps. The row type depends only on position: position 0 always gets the header layout and every
 * other position gets the action layout. onBindViewHolder then casts the list item to the matching
 * SubItem subtype. A tap on an action row calls onSubItemSelected with the action's index counted
 * without the header. List updates go through ListAdapter's DiffUtil using the companion's
 * callback.
 */
package com.pelmeza.client.contentgate.navigationtree.subitems.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutResources
import app.databinding.SubItemsActionBinding
import app.databinding.SubItemsHeaderBinding

/**
 * onSubItemSelected receives a zero-based index among the action rows; for example, a tap on
 * adapter position 3 delivers 2.
 */
class SubItemsAdapter(
    private val onSubItemSelected: (Int) -> Unit
) : ListAdapter<SubItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * These identifiers are what getItemViewType returns and what onCreateViewHolder switches on,
     * so they must stay distinct.
     */
    private enum class SubItemType(val identifier: Int) {
        HEADER(0),
        ACTION(1),
    }

    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> SubItemType.HEADER.identifier
            else -> SubItemType.ACTION.identifier
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderItemViewHolder -> {
                // The cast requires the submitted list to hold a HeaderItem at position 0 and
                // ActionItems after it; any other arrangement throws ClassCastException here.
                holder.bindHeaderItem(getItem(position) as SubItem.HeaderItem)
            }
            is ActionItemViewHolder -> {
                holder.bindActionItem(getItem(position) as SubItem.ActionItem, position)
            }
        }
    }

    /**
     * Any view type other than the two identifiers throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        SubItemType.HEADER.identifier -> {
            val binding = DataBindingUtil.inflate<SubItemsHeaderBinding>(LayoutInflater.from(parent.context), LayoutResources.sub_items_header_item, parent, false)
            HeaderItemViewHolder(binding)
        }
        SubItemType.ACTION.identifier -> {
            val binding = DataBindingUtil.inflate<SubItemsActionBinding>(LayoutInflater.from(parent.context), LayoutResources.sub_items_action_item, parent, false)
            ActionItemViewHolder(binding)
        }
        else -> throw IllegalArgumentException("$viewType is not a valid view type.")
    }

    inner class HeaderItemViewHolder(private val binding: SubItemsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindHeaderItem(headerItem: SubItem.HeaderItem) {
            binding.title = headerItem.title
        }
    }

    inner class ActionItemViewHolder(private val binding: SubItemsActionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindActionItem(actionItem: SubItem.ActionItem, position: Int) {
            binding.label = actionItem.label
            binding.title = actionItem.title
            // The listener captures the position given at bind time, and each rebind replaces the
            // previous listener on the same root view.
            binding.root.setOnClickListener { onActionClicked(this@SubItemsAdapter, position, it) }
        }

        // Position 0 holds the header, so action indices are shifted by one.
        private fun onActionClicked(adapter: SubItemsAdapter, position: Int, view: View) {
            adapter.onSubItemSelected.invoke(position - 1)
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<SubItem>(){
            // Items of different subtypes are never the same item; within a subtype, identity is
            // decided by ==.
            override fun areItemsTheSame(oldItem: SubItem, newItem: SubItem): Boolean {
                return when {
                    oldItem is SubItem.HeaderItem && newItem is SubItem.HeaderItem -> {
                        oldItem == newItem
                    }
                    oldItem is SubItem.ActionItem && newItem is SubItem.ActionItem -> {
                        oldItem == newItem
                    }
                    else -> false
                }
            }

            // Headers compare with ==, but two actions count as having equal contents whenever
            // their labels match, whatever their titles.
            override fun areContentsTheSame(oldItem: SubItem, newItem: SubItem): Boolean {
                return when {
                    oldItem is SubItem.HeaderItem && newItem is SubItem.HeaderItem -> {
                        oldItem == newItem
                    }
                    oldItem is SubItem.ActionItem && newItem is SubItem.ActionItem -> {
                        oldItem.label == newItem.label
                    }
                    else -> false
                }
            }

        }
    }
}
