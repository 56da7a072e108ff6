package com.pelmeza.client.rds

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** What a [BaseScreenFragment] shows: an icon, a title, a description, an optional close button and action button. */
class ContentInitializer private constructor(
    @DrawableRes val iconId: Int,
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int,
    val showCloseButton: Boolean,
    @StringRes val actionButtonTextId: Int,
    val onActionButtonClick: (() -> Unit)?,
) {
    class Builder {
        private var iconId = 0
        private var titleId = 0
        private var descriptionId = 0
        private var showCloseButton = true
        private var actionButtonTextId = 0
        private var onActionButtonClick: (() -> Unit)? = null

        fun setIcon(@DrawableRes iconId: Int) = apply { this.iconId = iconId }

        fun setTitle(@StringRes titleId: Int) = apply { this.titleId = titleId }

        fun setDescription(@StringRes descriptionId: Int) = apply { this.descriptionId = descriptionId }

        fun setShowCloseButton(show: Boolean) = apply { showCloseButton = show }

        fun setActionButton(@StringRes textId: Int, onClick: () -> Unit) = apply {
            actionButtonTextId = textId
            onActionButtonClick = onClick
        }

        fun build() = ContentInitializer(iconId, titleId, descriptionId, showCloseButton, actionButtonTextId, onActionButtonClick)
    }
}
