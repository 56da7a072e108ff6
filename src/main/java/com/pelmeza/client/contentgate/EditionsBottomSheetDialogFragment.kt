/*
 * Shows a bottom-sheet picker that lists publication editions as radio buttons, built from the
 * fragment arguments, with the currently served edition checked at the start. onCreateView
 * inflates the layout and adds one radio button per edition, using the list index as its view id
 * and the edition id as its tag. It also wires the close handler and the check listener. Full
 * expansion is requested twice: once when the dialog is shown and once from a one-shot listener
 * after the first non-zero layout. Picking an option dismisses the sheet and emits an
 * EditionSelectedEvent, and onResume caps the window width at a maximum dimension.
 */
package com.pelmeza.client.contentgate

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.protocol.PublicationEdition
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.di.eventflow.EventRelay
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.ClickHandlerBinding
import app.databinding.RadioButtonBinding
import app.resources.Dimens
import app.resources.StyleIds
import events.EditionSelectedEvent
import javax.inject.Inject
import kotlin.math.min

@AndroidEntryPoint
class EditionsBottomSheetDialogFragment : ContentGateBottomSheetHilt() {

    companion object

    @Inject
    lateinit var eventRelay: EventRelay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless modal bottom-sheet theme is applied here in onCreate, before the
        // DialogFragment builds its dialog.
        setStyle(STYLE_NO_FRAME, StyleIds.PelmezaDesignSystem_Theme_BottomSheetModal)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<ClickHandlerBinding>(
            inflater, LayoutIds.edition_bottom_sheet_dialog_fragment, container, false
        )
        binding.setLifecycleOwner(this)

        // A null id means no option starts checked.
        val selectedEditionId: String? = arguments?.getString("served_edition_id")

        val editions = arguments
            ?.getParcelableArrayList<PublicationEdition>("editions")
        // A missing or empty list is reported and dismissal is requested, but the view is still
        // built and returned; with no editions the loop below adds no buttons.
        if (editions.isNullOrEmpty()) {
            ErrorReporter.reportError(AssertionError("Missing data required for editions picker"))
            dismiss()
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            EditionsLayoutListener(
                binding,
                this
            )
        )

        binding.setClickHandler {
            onCloseClick(it)
        }

        editions?.forEachIndexed { index, edition ->
            val radioButtonBinding = DataBindingUtil.inflate<RadioButtonBinding>(
                layoutInflater, LayoutIds.radio_button_option_cell, binding.radioGroup, false
            )
            // Matching is by edition_id: if the served id equals the second edition's id, only the
            // button at index 1 starts checked.
            val isSelected = if (selectedEditionId != null) {
                edition.edition_id == selectedEditionId
            } else {
                false
            }
            radioButtonBinding.setChecked(isSelected)
            radioButtonBinding.radioButton.apply {
                // The index becomes the view id, so the checkedId passed to the group listener is
                // the edition's position in the list, while the tag carries the edition id read
                // back in onEditionChecked.
                id = index
                text = edition.title
                tag = edition.edition_id
                isChecked = isSelected
            }
            binding.radioGroup.addView(radioButtonBinding.root)
        }

        // The listener is attached after the initial checks are set, so checking the served
        // edition above does not trigger a selection.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onEditionChecked(group, checkedId)
        }

        val dialog = dialog
        // Expansion is requested once the dialog is displayed; if no dialog exists, no show
        // listener is set.
        dialog?.setOnShowListener {
            onSheetShown(it)
        }
        return binding.root
    }

    private fun expandBottomSheet() {
        // If the dialog or the Material sheet container is absent, nothing happens.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onEditionChecked(group: RadioGroup, checkedId: Int) {
        val radioButton = group.findViewById<MaterialRadioButton>(checkedId)
        // The tag holds the edition id assigned when the button was built.
        val selectedEditionId = radioButton!!.tag as String
        // The sheet is dismissed first, then the selection is emitted with both the edition id and
        // its list index.
        dismiss()
        eventRelay.emit(EditionSelectedEvent(selectedEditionId, checkedId))
    }

    /**
     * Expands the sheet once the content has been laid out with a non-zero size.
     */
    private class EditionsLayoutListener(
        private val binding: ClickHandlerBinding,
        private val fragment: EditionsBottomSheetDialogFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Layouts where either dimension is still zero are ignored; the first layout with both
         * above zero removes the listener, so this expansion runs once.
         */
        override fun onGlobalLayout() {
            if (binding.root.height > 0 && binding.root.width > 0) {
                // Only needed for the first real layout
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                fragment.expandBottomSheet()

                binding.root.requestLayout() // force layout to expand if needed
            }
        }
    }

    private fun onSheetShown(dialog: DialogInterface) {
        expandBottomSheet()
    }

    override fun onResume() {
        super.onResume()

        // In landscape the stored screen height is used as the width basis; for example, a basis
        // of 1080 px and a max width of 640 px gives a 640 px window, while a 480 px basis gives
        // 480.
        val screenWidth = if (AppUtils.isLandscape()) {
            PelmezaClient.getInstance().screenHeight
        } else {
            PelmezaClient.getInstance().screenWidth
        }
        val maxWidth = resources.getDimensionPixelSize(Dimens.rds_bottom_sheet_max_width)
        val newWidth = min(screenWidth, maxWidth)
        // The height stays MATCH_PARENT, and a null dialog or window skips the resize.
        val dialog = dialog as BottomSheetDialog?
        dialog?.window?.setLayout(newWidth, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
