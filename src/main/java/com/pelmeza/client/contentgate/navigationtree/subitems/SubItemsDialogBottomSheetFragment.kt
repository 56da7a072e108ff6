/*
 * Shows a navigation item's actions as a bottom sheet list under a header row built from the
 * item's title. Tapping an action runs a coroutine that redraws the list with that row selected,
 * waits briefly, dismisses the sheet and posts a SubItemsCloseEvent carrying the action and its
 * position. The close button and the dialog's dismiss listener post an event with no action. The
 * job field holds the pending tap coroutine so it can be cancelled.
 */
package com.pelmeza.client.contentgate.navigationtree.subitems

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import events.EventDispatcher

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelmeza.client.LayoutResources
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StyleResources
import com.pelmeza.client.contentgate.navigationtree.NavigationTreeItem
import com.pelmeza.client.contentgate.navigationtree.subitems.adapter.SubItem
import com.pelmeza.client.contentgate.navigationtree.subitems.adapter.SubItemsAdapter

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.databinding.SubItemsBottomSheetBinding

class SubItemsDialogBottomSheetFragment : BottomSheetDialogFragment() {
    private var adapter: SubItemsAdapter? = null
    /**
     * Holds the tap coroutine while it is running; it is set back to null when the coroutine
     * finishes or through cancelJob.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, StyleResources.PelmezaDesignSystem_Theme_BottomSheetModal)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val sheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The listener runs on every show, so the sheet's behavior state is set each time it
        // appears.
        sheet.setOnShowListener { di ->
            // 3: expanded state
            sheet.behavior.state = 3
        }
        return sheet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<SubItemsBottomSheetBinding>(inflater,
                LayoutResources.sub_items_bottom_sheet_dialog_fragment, container, false)
        // Drops any tap coroutine still held before a new view and adapter are built.
        cancelJob()
        // With no argument the list stays empty; an argument of another type makes the cast throw
        // ClassCastException.
        arguments?.getSerializable("navigation_item")?.let { item ->
            item as NavigationTreeItem.NavItem
            adapter = SubItemsAdapter { position ->
                job = viewLifecycleOwner.lifecycleScope.launch {
                    // Show the new selection briefly before dismissing
                    adapter?.submitList(buildItems(item, position))
                    // The coroutine runs in the view's lifecycle scope, so it is cancelled if the
                    // view is destroyed during this wait.
                    delay(150)
                    dismiss()
                    EventDispatcher.getDefault().post(SubItemsCloseEvent(item.actions[position], position))
                    job = null
                }
            }
            binding.itemsList.adapter = adapter
            // Without an item animator, the resubmitted list shows the new selection without
            // change animations.
            binding.itemsList.itemAnimator = null
            adapter?.submitList(buildItems(item, null))
        }

        binding.closeButton.setOnClickListener {
            dismiss()
            EventDispatcher.getDefault().post(SubItemsCloseEvent())
        }

        // Calling onDismiss keeps the fragment's own dismiss handling, which setting this listener
        // would otherwise replace.
        dialog?.setOnDismissListener {
            this@SubItemsDialogBottomSheetFragment.onDismiss(it)
            EventDispatcher.getDefault().post(SubItemsCloseEvent())
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog as BottomSheetDialog?
        if (!PelmezaClient.isCompactWidth(PelmezaClient.getInstance().getAppContext().resources) && dialog != null) {
            dialog.window?.setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun cancelJob() {
        job?.cancel()
        job = null
    }

    /**
     * When selected is null, each row keeps the action's own selected flag; otherwise only the row
     * at that index is selected. With three actions and selected = 1, the list is the header
     * followed by false, true, false.
     */
    private fun buildItems(
        item: NavigationTreeItem.NavItem,
        selected: Int?,
    ): List<SubItem> {
        val actions = item.actions.mapIndexed { index, action ->
            SubItem.ActionItem(
                action.title,
                selected?.let { it == index } ?: action.selected
            )
        }
        return listOf(SubItem.HeaderItem(item.title)) + actions
    }

    companion object
}
