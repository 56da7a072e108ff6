/*
 * A view that shows an error notification built from a DialogData and hides itself when the data
 * is null. Callers set the close callback, then pass data. The callback runs when the notification
 * is tapped, seven seconds after non-null data is shown, and when the view leaves the window. One
 * pending auto-close runnable is kept, and each new data call or detach cancels the previous one.
 */
package com.pelmeza.client.rds

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.R
import com.pelmeza.client.databinding.RdsInternalErrorNotificationBinding
import com.pelmeza.client.utils.toVisibility

class PelmezaDesignSystemErrorNotification @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    val binding: RdsInternalErrorNotificationBinding
    private var onClose: (() -> Unit)? = null
    private var autoCloseRunnable: Runnable? = null

    init {
        // The layout is inflated without a parent and then added on the next lines as this view's
        // only child; the view stays hidden until data arrives.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.rds_internal_error_notification, null, true)
        visibility = View.GONE
        addView(binding.root)
        binding.root.setOnClickListener {
            onClose?.invoke()
        }
    }

    var pelmezaDesignSystemErrorNotificationOnClose: (() -> Unit)?
        get() = onClose
        set(value) {
            onClose = value
        }

    fun setPelmezaDesignSystemErrorNotificationData(dialogData: DialogData?) {
        // The optional action supplies the format argument for the description: if it returns a
        // country name, that name fills the placeholder in the description string.
        val subtitleParam = dialogData?.action?.invoke()

        binding.setIconResource(dialogData?.iconResource ?: 0)
        binding.setHeader(context.getString(dialogData?.headerResource ?: R.string.empty))

        // Format the message with the data's argument if present
        binding.setDescription(
            if (subtitleParam != null) {
                context.getString(dialogData!!.descriptionResource, subtitleParam)
            } else {
                context.getString(dialogData?.descriptionResource ?: R.string.empty)
            }
        )

        // Show the error notification if dialog model is not null
        visibility = (dialogData != null).toVisibility()

        // Set auto close after 7 seconds if model present
        setupAutoClose(dialogData)
    }

    private fun invokeOnClose() {
        onClose?.invoke()
    }

    private fun cancelAutoClose() {
        autoCloseRunnable?.let { removeCallbacks(it) }
        autoCloseRunnable = null
    }

    private fun setupAutoClose(dialogData: DialogData?) {
        // Cancelling first means repeated data calls never stack timers, so only the latest one
        // can fire.
        cancelAutoClose()
        if (dialogData != null) {
            val runnable = Runnable { invokeOnClose() }
            postDelayed(runnable, SNACKBAR_TIMEOUT)
            autoCloseRunnable = runnable
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoClose()
        // The close callback also runs on detach, so the owner still gets a close signal when the
        // timer was cancelled.
        invokeOnClose()
    }

    companion object {
        private const val SNACKBAR_TIMEOUT: Long = 7000
    }
}
