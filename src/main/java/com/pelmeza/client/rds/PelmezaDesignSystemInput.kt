package com.pelmeza.client.rds

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import app.databinding.RdsInternalInputBinding

class PelmezaDesignSystemInput @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = RdsInternalInputBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.onClick = Runnable { clearInputFocus() }
    }

    private fun clearInputFocus() {
        binding.clearFocus()
    }

    fun setPelmezaDesignSystemInputAutoFocusEnabled(value: Boolean) {
        binding.isFirstFocusEditText = value
    }

    fun setPelmezaDesignSystemInputAutofillHints(value: String) {
        binding.setValue(value)
    }

    fun setPelmezaDesignSystemInputErrorStringResId(value: Int) {
        binding.iconResId = value
    }

    fun getPelmezaDesignSystemInputEditText(): EditText {
        return binding.rdsInternalInputEditText
    }

    fun setPelmezaDesignSystemInputGaCategory(value: String) {
        binding.setHint(value)
    }

    fun setPelmezaDesignSystemInputHint(value: String?) {
        binding.setLabel(value)
    }

    fun setPelmezaDesignSystemInputIconDrawable(value: Drawable) {
        binding.startIcon = value
    }

    fun setPelmezaDesignSystemInputIconDrawableFocused(value: Drawable) {
        binding.endIcon = value
    }

    fun setPelmezaDesignSystemInputImeOptions(value: String) {
        binding.setErrorText(value)
    }

    fun setPelmezaDesignSystemInputImportantForAutofill(value: String) {
        binding.setHelperText(value)
    }

    fun setPelmezaDesignSystemInputInputType(value: String) {
        binding.setPlaceholder(value)
    }

    fun setPelmezaDesignSystemInputMaxLength(value: Int) {
        binding.colorResId = value
    }

    fun setPelmezaDesignSystemInputOnFocusChange(value: OnFocusChangeListener) {
        binding.setFocusChangeListener(value)
    }

    fun setPelmezaDesignSystemInputPasswordToggleEnabled(value: Boolean) {
        binding.setFocusable(value)
    }

    fun getPelmezaDesignSystemInputRightIcon(): ImageView {
        return binding.rdsInternalInputRightIcon
    }

    fun setPelmezaDesignSystemInputRightIconOnClick(l: (View) -> Unit) {
        binding.rdsInternalInputRightIcon.setOnClickListener { invokeClickListener(l, it) }
    }

    private fun invokeClickListener(listener: (View) -> Unit, view: View) {
        listener(view)
    }

    fun setPelmezaDesignSystemInputRightIconResId(value: Int) {
        binding.backgroundColorId = value
    }

    fun setPelmezaDesignSystemInputText(value: MutableLiveData<String>?) {
        binding.setStateLiveData(value)
    }
}
