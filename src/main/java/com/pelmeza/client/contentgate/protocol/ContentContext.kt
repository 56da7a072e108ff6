/*
 * All fields default to null, so an empty ContentContext() is valid; sections and filter controls
 * nest as lists.
 */
package com.pelmeza.client.contentgate.protocol

data class ContentContext(
    val section_list: List<Section>? = null,
    val tracking_id: String? = null,
    val content_empty_state: String? = null,
    val allow_hidden_content: Boolean? = null,
    val context_title: String? = null,
    val style: String? = null,
    val filter_controls: List<FilterControl>? = null
)
