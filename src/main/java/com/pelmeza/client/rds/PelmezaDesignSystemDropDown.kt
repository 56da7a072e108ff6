/*
 * Compound view that inflates the shared input layout and runs it as a drop-down. It listens to
 * the drop-down's show state to swap the chevron icon. It clears focus from the input container
 * when the binding's click action fires. Its setters hand adapters, hints, listeners and flags to
 * the binding or to the inner drop-down view.
 */
package com.pelmeza.client.rds

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.databinding.RdsInternalInputBinding
import app.resources.Drawables
import android.widget.ListAdapter

class PelmezaDesignSystemDropDown @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated layout is added as a child of this LinearLayout.
     */
    private val binding = RdsInternalInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The handler is kept in a field so that the registered listener is this exact function
     * instance.
     */
    private val selectionHandler: (Boolean) -> Unit = { hasFocus ->
        updateChevronIcon(hasFocus)
    }

    init {
        binding.setHelperText("noExcludeDescendants")

        binding.dropDown.addShowStateListener(selectionHandler)

        binding.setEnabledFlag(true)
        binding.setContentDescription(resources.getResourceName(id))

        binding.setClickAction(Runnable { hideDropDown() })
    }

    private fun hideDropDown() {
        binding.inputContainer.clearFocus()
    }

    /**
     * A true value selects the up chevron and a false value the down chevron.
     */
    private fun updateChevronIcon(hasFocus: Boolean) {
        binding.setBackgroundColorId(if (hasFocus) {
            Drawables.pelmeza_design_system_icon_chevron_up
        } else {
            Drawables.pelmeza_design_system_icon_chevron_down
        })
    }

    fun setPelmezaDesignSystemDropDownAdapter(adapter: ListAdapter) {
        binding.dropDown.setAdapter(adapter)
    }

    fun setPelmezaDesignSystemDropDownHint(value: String?) {
        binding.setLabel(value)
    }

    fun setPelmezaDesignSystemDropDownOnClickListener(value: () -> Unit) {
        binding.dropDown.rdsInternalDropDownOnClickListener = value
    }

    fun setPelmezaDesignSystemDropDownOnTimeToHideKeyboard(value: (View) -> Unit) {
        binding.dropDown.rdsInternalDropDownOnTimeToHideKeyboardListener = (
            value
        )
    }

    /**
     * The selected position is passed as live data, so later changes to the value are seen through
     * the binding.
     */
    fun setPelmezaDesignSystemDropDownSelectedItemPosition(value: MutableLiveData<Int>) {
        binding.setTextLiveData(value)
    }

    fun setPelmezaDesignSystemInputHighlighted(value: Boolean) {
        binding.inputBackground.textFieldHasHighlighting = value
    }

    fun setPelmezaDesignSystemInputIconDrawable(value: Drawable?) {
        binding.setStartIcon(value)
        // A null icon makes the hint visible, while a non-null icon leaves the hint's visibility
        // unchanged.
        if (value == null) {
            binding.inputHint.visibility = VISIBLE
        }
    }

    fun setPelmezaDesignSystemInputIconDrawableFocused(value: Drawable?) {
        binding.setEndIcon(value)
    }

    fun setPelmezaDesignSystemShowSelectOption(value: Boolean) {
        binding.dropDown.rdsShowSelectOption = value
    }
}
