/*
 * Simple block payload; snake_case property names match JSON keys directly, since no
 * SerializedName is used.
 */
package com.pelmeza.client.contentgate.protocol

data class GenericSimple(
    val styled_text: StyledText?,
    val image_url: String?,
    val image_margins: Margins?,
    val link: Link?,
    val span_columns: String?,
    val aspect_ratio: AspectRatio?,
    val fit_height_to: String?,
    val color: Number?
)
