package com.pelmeza.di.topappbar

import androidx.annotation.DrawableRes
import app.resources.Drawables

/** The filter buttons the top app bar shows ([TopAppBarStateHolder.updateFilterIcons]). */
enum class FilterBarIcons(@DrawableRes val iconRes: Int) {
    FILTER(Drawables.ic_filter),
}
