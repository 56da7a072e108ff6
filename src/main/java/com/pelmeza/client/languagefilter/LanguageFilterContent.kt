package com.pelmeza.client.languagefilter

import androidx.compose.runtime.Composable

/** The content of the language filter's compose host: the filter sheet. */
object LanguageFilterContent {
    private val content: @Composable () -> Unit = { FilterLanguageView() }

    fun getContent(): @Composable () -> Unit = content
}
