/*
 * Holds an optional title and subtitle for a bottom sheet header.
 */
package com.pelmeza.rds.ui.components.bottomsheet

public data class BottomSheetTitleData(public val title: String? = null, public val subTitle: String? = null)
