package com.pelmeza.client.profile.pincode

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pelmeza.client.DimenRes
import com.pelmeza.client.StringResources

/**
 * This stores all the composables so that they can only be declared once and not once per usage
 */
internal object ComposableSingletons {
    /**
     * The dimension is a dp value reused as sp, so 16dp becomes 16sp and follows the font scale.
     */
    val lambda1: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResources.pinCodeLabel),
            fontSize = dimensionResource(DimenRes.PelmezaDesignSystem_Text_Size2).value.sp
        )
    }
    /**
     * Content scoped to AnimatedVisibility, shown while that visibility is on.
     */
    val lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        ForgotPinCodeInfo()
    }
}
