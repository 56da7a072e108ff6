/*
 * Animates a floating label between a large resting state and a small raised state. Each of its
 * three public flags runs refreshAppearance when set, and that method picks the animation
 * direction and the text colour. One ValueAnimator's fraction, 0 to 1, maps the text size from the
 * large dimension to the small one and moves the label up by hintTranslation. The expanded flag
 * records the last requested direction, so repeated calls do not restart a finished or running
 * animation. With shrinking disabled, the label stays large and is hidden while the field has
 * text.
 */
package com.pelmeza.client.rds.internal

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.pelmeza.client.utils.LayoutUtils
import app.resources.AttrResources
import app.resources.Dimens
import theme.color

internal class InputHint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    var textFieldHasFocus: Boolean = false
        set(value) {
            field = value
            refreshAppearance()
        }

    var textFieldHasText: Boolean = false
        set(value) {
            field = value
            refreshAppearance()
        }

    var allowShrinking: Boolean = true
        set(value) {
            field = value
            refreshAppearance()
        }

    private val largeTextSize = resources.getDimension(Dimens.PelmezaDesignSystem_Text_Size5)
    private val smallTextSize = resources.getDimension(Dimens.PelmezaDesignSystem_Text_Size2)
    private val textSizeDelta = largeTextSize - smallTextSize

    private val hintTranslation = resources.getDimension(Dimens.PelmezaDesignSystem_Text_Size2)

    /**
     * True after startAnimation and false after reverseAnimation; the early-return guards read it.
     */
    private var expanded = false

    private val animator = ValueAnimator.ofFloat(0.45f, 0.55f).apply {
        duration = 200
        addUpdateListener { applyAnimationFraction(it.animatedFraction) }
    }

    private fun reverseAnimation() {
        // Sets the hint visible before any early return, which undoes a GONE left by non-shrinking
        // mode.
        visibility = VISIBLE

        if (!expanded && (animator.animatedFraction <= 0f || animator.isRunning))
            return

        animator.reverse()
        expanded = false
    }

    private fun startAnimation(fast: Boolean = false) {

        if (!allowShrinking) {
            reverseAnimation()
            return
        }

        // A fast request skips this guard, so when text is present the hint always snaps to its
        // fully raised state.
        if (!fast && expanded && (animator.animatedFraction >= 1f || animator.isRunning))
            return

        // Restarts from the current fraction so an interrupted reverse continues from mid-way;
        // below API 22 the fraction cannot be set, so it starts from 0.
        val fraction = animator.animatedFraction
        animator.start()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            animator.setCurrentFraction(fraction)
        }
        if (fast) {
            // Jumping to the end applies fraction 1 right away: small size and translationY of
            // -hintTranslation.
            animator.end()
        }
        expanded = true
    }

    private fun applyAnimationFraction(fraction: Float) {
        // For example, at fraction 0.5 the size is smallTextSize plus half of textSizeDelta, and
        // the label is moved up by half of hintTranslation.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize + (1 - fraction) * textSizeDelta)
        translationY = fraction * -hintTranslation
    }

    private fun refreshAppearance() {
        // Text takes priority over focus, so a filled field shows the raised hint with no
        // animation.
        if (textFieldHasText) {
            startAnimation(fast = true)
        } else if (textFieldHasFocus) {
            startAnimation()
        } else {
            reverseAnimation()
        }

        if (allowShrinking) {
            // Focus and text both use the offset ink; only an empty, unfocused field uses inkMain.
            when {
                textFieldHasFocus ->
                    LayoutUtils.applyTextColor(this, context.color(AttrResources.inkMainOffset))
                textFieldHasText ->
                    LayoutUtils.applyTextColor(this, context.color(AttrResources.inkMainOffset))
                else ->
                    LayoutUtils.applyTextColor(this, context.color(AttrResources.inkMain))
            }
        } else {
            LayoutUtils.applyTextColor(this, context.color(AttrResources.inkMainOffset))
            // This runs after reverseAnimation has set the hint VISIBLE, so with text present it
            // ends up GONE.
            this.visibility = if (textFieldHasText) {
                GONE
            } else {
                VISIBLE
            }
        }
    }
}
