/*
 * Binds a section's alert card into a data-bound layout and wires up its buttons. One styled
 * button is built for each call-to-action. Tapping one tracks the link, opens it through the view
 * model's context opener and, unless the action's dismiss behaviour is "do-nothing", dismisses the
 * card. The close button tracks a dismissal and then dismisses as well. Dismissing records the
 * card's instance id in AlertCardDismissals and then calls reloadList with the cell's index.
 * Instances come from create, which inflates the layout without attaching it to the parent.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.AlertCard
import com.pelmeza.client.contentgate.protocol.CallToAction
import com.pelmeza.client.utils.AlertCardDismissals
import app.databinding.AlertCardBindingBase
import app.resources.StyleIds

class AlertCardViewHolder(
    private val binding: AlertCardBindingBase,
    private val lifecycleOwner: LifecycleOwner,
    private val reloadList: (Int?) -> Unit,
) : ContentCellViewHolder(binding.root) {

    override fun bind(cellViewModel: CellViewModel, indexOfItemInList: Int) {
        // If there is no section or no alert card, nothing is rebound, so the views and listeners
        // from an earlier bind stay in place.
        cellViewModel.section?.alert_card?.let { alertCard ->
            binding.setAlertCard(alertCard)
            binding.lifecycleOwner = lifecycleOwner
            // Holders are reused, so buttons from a previous card are cleared before the new ones
            // are added; without this they would pile up.
            binding.container.removeAllViews()

            alertCard.call_to_action_list?.forEach { action ->
                createActionButton(binding.root.context, action.text).apply {
                    setOnClickListener { onActionClick(cellViewModel, action, indexOfItemInList, alertCard, it) }
                }.run(binding.container::addView)
            }

            binding.actionButton.setOnClickListener { onCloseClick(cellViewModel, indexOfItemInList, alertCard, it) }
        }
    }

    private fun createActionButton(context: Context, titleText: String?) =
        Button(context, null, 0, StyleIds.AlertCard_CTA_button).apply {
            // The size is wrap-content in both directions, set through a copy of a freshly built
            // params object.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            text = titleText
        }

    private fun onActionClick(
        viewModel: CellViewModel,
        action: CallToAction,
        indexOfItemInList: Int,
        alertCard: AlertCard,
        view: View,
    ) {
        trackAndOpenLink(viewModel, action, indexOfItemInList)
        // Any other value, including null, dismisses the card after the link has been opened.
        if (action.dismiss_behaviour != "do-nothing") {
            dismissAndReload(alertCard.instance_id, indexOfItemInList)
        }
    }

    private fun trackAndOpenLink(viewModel: CellViewModel, action: CallToAction, indexOfItemInList: Int) {
        Track.trackLinkTap(
            action.link,
            "alert_card",
            viewModel.sectionTrackingData.copy(indexOfItemInList = indexOfItemInList)
        )
        viewModel.contextOpener.openLink(action.link, false)
    }

    private fun dismissAndReload(instanceId: String, indexOfItemInList: Int) {
        // The dismissal is recorded before the reload, so it is already in place when reloadList
        // runs.
        AlertCardDismissals.dismiss(instanceId)
        reloadList(indexOfItemInList)
    }

    private fun onCloseClick(viewModel: CellViewModel, indexOfItemInList: Int, alertCard: AlertCard, view: View) {
        Track.trackAlertCardDismissed(
            viewModel.sectionTrackingData.copy(indexOfItemInList = indexOfItemInList)
        )
        dismissAndReload(alertCard.instance_id, indexOfItemInList)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            reloadList: (Int?) -> Unit
        ): AlertCardViewHolder {
            val binding: AlertCardBindingBase = DataBindingUtil
                .inflate(LayoutInflater.from(parent.context), LayoutIds.content_gate_alert_card, parent, false)
            return AlertCardViewHolder(binding, lifecycleOwner, reloadList)
        }
    }
}
