/*
 * Sizes each direct SignupIssueCoverView child after inflation so that three covers fit a row, and
 * keeps those views in a list for callers. The cover width is computed from resources on first use
 * in onFinishInflate. Padding is then added on top so it does not shrink the image.
 */
package com.pelmeza.client.signuplogin

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.resources.Dimens
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientAccess
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.LayoutUtils
import preferences.PreferenceStore

class SignupIntroGridConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), ClientProvider {

    /**
     * Filled only in onFinishInflate, and signupIssueCoverViews exposes this same list read-only,
     * so it is empty until inflation finishes.
     */
    private val issueCoverViews = mutableListOf<SignupIssueCoverView>()
    val signupIssueCoverViews: List<SignupIssueCoverView> = issueCoverViews

    val issueCoverWidth: Int by lazy { computeIssueCoverWidth(this) }
    override fun onFinishInflate() {
        super.onFinishInflate()
        this.children.forEach { child ->
            if (child is SignupIssueCoverView) {
                // Padding is added outside the computed width, so the image area itself is exactly
                // issueCoverWidth wide.
                child.layoutParams.width = issueCoverWidth + child.paddingLeft + child.paddingRight
                child.layoutParams.height = issueCoverWidth.scaleByFraction(
                        InverseAspectRatio.INSTANCE) + child.paddingTop +
                        child.paddingBottom

                issueCoverViews.add(child)
            }
        }
    }


    /**
     * Resolved through ClientAccess on each read rather than cached.
     */
    override val client: PelmezaClient
        get() = ClientAccess.getClient(this)

    val prefs: PreferenceStore
        get() = ClientAccess.getPreferences(this)

    companion object {
        private fun computeIssueCoverWidth(layout: SignupIntroGridConstraintLayout): Int {
            val innerPadding = layout.resources.getDimensionPixelSize(
                    Dimens.signup_login_cover_image_shadow_padding_contribution_per_side)
            // halfGap counts the margin plus the padding on both facing sides, so with a margin of
            // 8 and innerPadding of 4 it is 16.
            val halfGap = layout.resources.getDimensionPixelSize(
                    Dimens.signup_login_cover_image_margin_between_issue_covers_excluding_shadow_padding) + 2 * innerPadding

            return if (PelmezaClient.isTablet(layout.resources)) {
                // On tablets, three covers and three gaps share the usable width, for example
                // (1200 - 3*16) / 3 = 384.
                val maximumOverallWidth = LayoutUtils.getUsableWidth(layout.resources)
                (maximumOverallWidth - 3 * halfGap) / 3
            } else {
                // covers share the space left beside the central column
                val centralWidth = layout.resources.getDimensionPixelSize(Dimens.signup_login_max_center_width)

                // On phones, for example, a screen of 1080 with a central column of 600 leaves
                // 480, so (480 - 4*16) / 3 = 138 after integer division.
                val maximumSideWidth = (LayoutUtils.getScreenWidth(layout.resources) - centralWidth)

                (maximumSideWidth - 4 * halfGap) / 3

            }
        }
    }
}
