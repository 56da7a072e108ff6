package com.pelmeza.client.uicompose.topappbar

/** Content descriptions of the top app bar's buttons. */
data class TopAppBarLabels(
    val close: String,
    val menu: String,
    val more: String,
)
