/*
 * Holds a popup's close-button description, untyped item list and optional title and subtitle.
 */
package com.pelmeza.rds.ui.components.bottomsheet

data class PopupData(
    val closeContentDescription: String,
    val items: List<Any>,
    val title: String? = null,
    val subTitle: String? = null,
)
