/*
 * One language row, with a nullable code, display name and a mutable checked state.
 */
package com.pelmeza.client.profile

data class SecondaryLanguageCellViewModel(
    val languageCode: String?,
    val language: String?,
    var checked: Boolean?
)
