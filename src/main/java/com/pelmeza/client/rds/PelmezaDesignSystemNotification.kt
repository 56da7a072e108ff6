/*
 * Shows a slide-in notification banner. A NotificationData fills the icon, its tint and two text
 * lines, then makes the view visible and slides it down. Null slides it up and clears it once that
 * animation ends. Every call restarts an auto-close timer that only fires the close callback.
 * Click and close callbacks sit in private fields behind the two properties at the end, and
 * detaching from the window cancels the timer and fires close.
 */
package com.pelmeza.client.rds

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.databinding.TitledItemBinding
import app.designsystem.modal.NotificationData
import app.resources.AnimResources
import app.resources.AttrResources
import app.resources.StringIds
import helpers.EmailHasher
import com.pelmeza.client.LayoutIds
import android.util.AttributeSet

class PelmezaDesignSystemNotification @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the notification layout; init adds its root as this layout's child.
     */
    val binding: TitledItemBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        LayoutIds.rds_internal_notification,
        null,
        true
    )

    private val slideDownAnimation =
        AnimationUtils.loadAnimation(context, AnimResources.pelmeza_design_system_slide_down_from_top)

    private val slideUpAnimation =
        AnimationUtils.loadAnimation(context, AnimResources.pelmeza_design_system_slide_up_to_top)

    private var onCloseCallback: (() -> Unit)? = null
    private var onClickCallback: (() -> Unit)? = null
    /**
     * Keeps the pending timer so the next data call or a detach can remove it before it fires.
     */
    private var autoCloseRunnable: Runnable? = null

    init {
        // Starts hidden; only a non-null data call makes the banner visible.
        visibility = View.GONE
        addView(binding.root)
        // A tap fires close before click; both callbacks are optional.
        binding.root.setOnClickListener {
            onCloseCallback?.invoke()
            onClickCallback?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pending timer is dropped first, and close fires here instead.
        cancelAutoClose()
        invokeOnClose()
    }

    fun setPelmezaDesignSystemNotificationData(data: NotificationData?) {
        if (data != null) {
            setContent(data)
            visibility = View.VISIBLE
            startAnimation(slideDownAnimation)
        } else if (visibility == View.VISIBLE) {
            startAnimation(slideUpAnimation)
            slideUpAnimation.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // Content is cleared and the view hidden only after the slide-up ends, so the
                    // old text stays on screen while it moves.
                    setContent(null)
                    visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
        }
        // Also runs for null, which only cancels any pending timer.
        setupAutoClose(data)
    }

    private fun setContent(notificationData: NotificationData?) {
        // Every read is null-safe, so null data resets the icon to 0 and both texts to
        // StringIds.empty.
        val notificationType: PelmezaDesignSystemNotificationType? = notificationData?.notificationType
        val formatArg = notificationData?.descriptionFormatArgGetter?.invoke()
        binding.setIconRes(notificationData?.iconRes ?: 0)

        // POSITIVE maps to the success ink, WARNING to the inverse error ink, and ERROR or a
        // missing type to the main error ink.
        val tintColorIndex = when(notificationType) {
            PelmezaDesignSystemNotificationType.POSITIVE -> AttrResources.specialInkSuccessMain
            PelmezaDesignSystemNotificationType.WARNING -> AttrResources.specialInkErrorInverse
            PelmezaDesignSystemNotificationType.ERROR -> AttrResources.specialInkErrorMain
            else -> AttrResources.specialInkErrorMain
        }
        // Theme attributes become colors through EmailHasher.getColorFromAttr with this view's
        // context.
        binding.icon.imageTintList = ColorStateList.valueOf(EmailHasher.getColorFromAttr(context, tintColorIndex))

        binding.container.setBackgroundColor(EmailHasher.getColorFromAttr(context, AttrResources.surfaceInverse))

        // titleRes feeds the subtitle binding and descriptionRes the title binding.
        binding.setSubtitle(context.getString(notificationData?.titleRes ?: StringIds.empty))
        // The description is formatted only when both a format argument and a description resource
        // exist. For example, a null argument falls back to the plain getString(descriptionRes).
        binding.setTitle(if (formatArg != null && notificationData?.descriptionRes != null) {
            context.getString(notificationData.descriptionRes, formatArg)
        } else {
            context.getString(notificationData?.descriptionRes ?: StringIds.empty)
        })
    }

    private fun setupAutoClose(data: NotificationData?) {
        cancelAutoClose()
        if (data != null) {
            // Without a time in the data the timer is 7000 ms; for example, autoCloseTimeInMillis
            // null posts the runnable 7 seconds out.
            val autoCloseInMilliseconds = data.autoCloseTimeInMillis ?: 7000L
            // The timer only calls the close callback; it does not change visibility or content
            // itself.
            val autoCloseRunnable = Runnable { invokeOnClose() }
            postDelayed(autoCloseRunnable, autoCloseInMilliseconds)
            this.autoCloseRunnable = autoCloseRunnable
        }
    }

    private fun invokeOnClose() {
        onCloseCallback?.invoke()
    }

    private fun cancelAutoClose() {
        autoCloseRunnable?.let { removeCallbacks(it) }
        autoCloseRunnable = null
    }

    /**
     * Public accessors over the private callback fields that the tap listener, the timer and
     * detach read.
     */
    var pelmezaDesignSystemNotificationOnClick: (() -> Unit)?
        set(value) { onClickCallback = value }
        get() = onClickCallback

    var pelmezaDesignSystemNotificationOnClose: (() -> Unit)?
        set(value) { onCloseCallback = value }
        get() = onCloseCallback
}
