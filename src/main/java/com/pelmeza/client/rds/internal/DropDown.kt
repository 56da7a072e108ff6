/*
 * The closed face of a dropdown: it shows the selected adapter item as text and opens an anchored,
 * modal ListPopupWindow on click or focus. Picking a row stores its position and dismisses the
 * popup, and show and dismiss are reported to show-state listeners. Position changes go to a data
 * binding inverse listener and an optional callback. Touches and clicks first ask the host to hide
 * the keyboard. A position only resolves to item text after setAdapter.
 */
package com.pelmeza.client.rds.internal

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.databinding.InverseBindingListener
import app.resources.StringIds
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.LayoutUtils

/**
 * The view that the user sees when the dropdown is closed
 */
open class DropDown @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The static handlers take the DropDown explicitly. This one stores the picked row, which
         * refreshes the text and notifies, then closes the popup.
         */
        private fun onItemSelected(
            dropDown: DropDown,
            popupWindow: ListPopupWindow,
            adapterView: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            dropDown.rdsInternalSelectedItemPosition = position
            popupWindow.dismiss()
        }

        /**
         * Each dismissal, whether from a pick or from detach, tells listeners the popup is hidden.
         */
        private fun onPopupDismissed(dropDown: DropDown) {
            dropDown.notifyListeners(false)
        }

        /**
         * The order is: keyboard-hide request, popup shown if not already open, then the optional
         * click callback.
         */
        private fun onAnchorClick(dropDown: DropDown, view: View) {
            dropDown.notifyTimeToHideKeyboard()
            dropDown.showPopupIfHidden()
            dropDown.rdsInternalDropDownOnClickListener?.invoke()
        }
    }

    private val popupWindow = ListPopupWindow(context, attrs).apply {
        setOnItemClickListener { adapterView, view, position, id -> onItemSelected(this@DropDown, this, adapterView, view, position, id) }
        setAnchorView(this@DropDown)
        // A modal popup takes focus and touches while it is open.
        isModal = true
        setOnDismissListener { onPopupDismissed(this@DropDown) }
    }
    private val listeners = mutableListOf<(Boolean) -> Unit>()
    private var adapter: Adapter? = null

    /**
     * -1 means nothing is selected; any position outside the adapter range also shows no item.
     */
    var rdsInternalSelectedItemPosition: Int = -1
        get() = field
        set(value) {
            hideKeyboardIfVisible("rdsInternalSelectedItemPosition=$value")
            val oldValue = field
            field = value
            updateText()
            // Fires only when the number changed; updateText above fires on its own when the shown
            // text changed.
            if (oldValue != value) {
                notifySelectedItemChanged(value)
            }
        }

    var rdsInternalDropDownOnClickListener: (() -> Unit)? = null

    /**
     * Receives this view on touch down and on anchor click, so the host can hide the keyboard.
     */
    var rdsInternalDropDownOnTimeToHideKeyboardListener: ((View) -> Unit)? = null
    var rdsInternalTag: String? = null
    var bindingAdapterRdsInternalSelectedItemPositionAttrChangedListener: InverseBindingListener? = null
    var rdsInternalOnSelectedItemPositionChanged: ((Int) -> Unit)? = null
    /**
     * When false, a focused view with no valid selection shows empty text instead of the
     * select-option prompt.
     */
    var rdsShowSelectOption = true

    init {
        super.setOnClickListener { onAnchorClick(this@DropDown, it) }
    }

    private fun notifyListeners(isShowing: Boolean) {
        for (listener in listeners) {
            listener(isShowing)
        }
    }

    private fun updateText() {
        val oldCharSequence = text
        text = getCurrentItemAsCharSequence()
        // A change in the shown text also counts as a selection change, for example the prompt
        // appearing on focus.
        if(oldCharSequence != text){
            notifySelectedItemChanged(rdsInternalSelectedItemPosition)
        }
    }

    private fun showPopup() {
        popupWindow.show()
        notifyListeners(true)
    }

    private fun getCurrentItemAsCharSequence(): CharSequence {
        val position = rdsInternalSelectedItemPosition
        // Example: with 3 items, position 2 shows item 2's toString(). Position 3 or -1 shows the
        // prompt when focused and rdsShowSelectOption is true, otherwise an empty string.
        return if (position >= 0 && position < (adapter?.count ?: 0)) adapter?.getItem(position).toString()
        else if (hasFocus() && rdsShowSelectOption) {
            resources.getString(StringIds.str_select_option)
        } else {
            ""
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissing here also sends false to the show-state listeners through the dismiss
        // handler.
        if(popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    fun addShowStateListener(onShowStateChanged: (Boolean) -> Unit) {
        // A new listener gets the current state at once, then each later change.
        onShowStateChanged(popupWindow.isShowing)
        listeners.add(onShowStateChanged)
    }

    private fun showPopupIfHidden() {
        if(!popupWindow.isShowing) { showPopup() }
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Gaining focus opens the popup through performClick, so focus behaves like a tap; the
        // attach check keeps an unattached anchor from showing a popup.
        if(focused && !popupWindow.isShowing && ViewCompat.isAttachedToWindow(this)) {
            performClick()
        }
        // Runs on both gaining and losing focus, since the prompt depends on hasFocus().
        updateText()
    }

    private fun notifyTimeToHideKeyboard() {
        rdsInternalDropDownOnTimeToHideKeyboardListener?.invoke(this)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event?.action == MotionEvent.ACTION_DOWN) {
            notifyTimeToHideKeyboard()
        }
        return super.onTouchEvent(event)
    }

    fun setAdapter(adapter: ListAdapter) {
        this.adapter = adapter
        popupWindow.setAdapter(adapter)
        updateText()
        // Notifies even when the text is unchanged, so bound values are read again against the new
        // adapter.
        notifySelectedItemChanged(rdsInternalSelectedItemPosition)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // Replacing the listener set in init is reported as an error but still applied.
        val systemError = AssertionError("You must not replace the one we set up in the init{} block!")
        ErrorReporter.reportError(systemError)
        super.setOnClickListener(listener)
    }

    private fun hideKeyboardIfVisible(reason: String) {
        // The keyboard call is skipped while the view is GONE.
        if (visibility != View.GONE) {
            LayoutUtils.hideKeyboard(this)
        }
    }

    private fun notifySelectedItemChanged(position: Int) {
        bindingAdapterRdsInternalSelectedItemPositionAttrChangedListener?.onChange()
        rdsInternalOnSelectedItemPositionChanged?.invoke(position)
    }
}
