/*
 * Manages a text input built from child views that it looks up by id: an edit field, a drop-down,
 * a floating hint, a background, two icons, a show-password checkbox and a clear button. After
 * inflation, focus changes on both the edit field and the drop-down go to one handler, which
 * pushes the focus state into the hint and background, swaps the icons and calls the external
 * hooks. Text edits and drop-down selections recompute whether either field has content. The
 * children are resolved lazily with !!, so each one must exist in the inflated layout before its
 * first use, or the lookup throws.
 */
package com.pelmeza.client.rds.internal

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener
import com.pelmeza.client.AppUtils
import com.pelmeza.client.ViewIds
import com.pelmeza.client.utils.SendGA

internal open class InputContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * When non-null, each show/hide toggle of the password is sent as an analytics event under
     * this category; null sends nothing.
     */
    var gaCategory: String? = null
    /**
     * Called on each focus change after the hint and background are updated but before the icons
     * swap.
     */
    var rdsInternalOnFocusChange: View.OnFocusChangeListener? = null
    var autoFocusEnabled: Boolean = false
    /**
     * Run last on every focus change, after all child views reflect the new focus state.
     */
    var reEvaluateBindings: Runnable? = null

    private val background by lazy { findViewById<InputBackground>(ViewIds.rdsInternalInputBackgroundView)!! }

    private val hint by lazy { findViewById<InputHint>(ViewIds.rdsInternalInputHintId)!! }
    private val editText by lazy { findViewById<EditText>(ViewIds.rdsInternalInputEditText)!! }
    private val dropDown by lazy { findViewById<DropDown>(ViewIds.rdsInternalDropDown)!! }
    private val icon by lazy { findViewById<ImageView>(ViewIds.rdsInternalInputIcon)!! }
    private val iconFocused by lazy { findViewById<ImageView>(ViewIds.rdsInternalInputIconsFocused)!! }
    private val checkBox by lazy { findViewById<CheckBox>(ViewIds.pelmezaDesignSystemInputShowPasswordCheckBox)!! }
    private val clearTextButton by lazy { findViewById<ImageButton>(ViewIds.rdsInternalInputClearTextButton)!! }

    override fun onFinishInflate() {
        super.onFinishInflate()

        editText.setOnFocusChangeListener(::onTextFieldFocusChange)
        // Any edit, including the one made by the clear button, refreshes the hint's has-text
        // flag.
        editText.addTextChangedListener(afterTextChanged = { updateTextFieldHasText() })
        dropDown.setOnFocusChangeListener(::onTextFieldFocusChange)
        dropDown.rdsInternalOnSelectedItemPositionChanged = { updateTextFieldHasText() }

        checkBox.setOnCheckedChangeListener { _, isChecked -> applyPasswordVisibility(isChecked) }

        clearTextButton.setOnClickListener { editText.text.clear() }
    }

    private fun applyPasswordVisibility(isVisible: Boolean) {
        val selectionIndexMaybe = editText.selectionEnd

        // Changing the transformation method resets the cursor, so it is restored afterwards
        editText.transformationMethod =
            if (isVisible) {
                null
            } else {
                PasswordTransformationMethod.getInstance()
            }

        // Restores the cursor to where the selection ended before the transformation changed.
        editText.setSelection(selectionIndexMaybe)

        gaCategory?.let {
            SendGA.sendEvent(it, if (isVisible) "Show password" else "Hide password")
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Only the touch-down starts the focus; the event is not consumed, so children still
        // receive it through the normal interception result.
        if (autoFocusEnabled && ev?.action == MotionEvent.ACTION_DOWN) {
            AppUtils.focusAndShowKeyboard(context, editText, 1)
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun updateTextFieldHasText() {
        // Counts as having text if either field is non-empty, so a drop-down with a selected item
        // keeps the hint raised even when the edit field is empty.
        hint.textFieldHasText = !editText.text.isNullOrEmpty() || !dropDown.text.isNullOrEmpty()
    }

    private fun onTextFieldFocusChange(view: View, hasFocus: Boolean) {
        hint.textFieldHasFocus = hasFocus
        background.textFieldHasFocus = hasFocus

        rdsInternalOnFocusChange?.onFocusChange(view, hasFocus)

        icon.visibility = if (hasFocus) GONE else VISIBLE
        iconFocused.visibility = if (hasFocus) VISIBLE else GONE

        reEvaluateBindings?.run()
    }
}
