/*
 * Nullable link fields, Serializable so a Link can travel through Java serialization.
 */
package com.pelmeza.client.contentgate.protocol

import java.io.Serializable

data class Link(
        val link_type : String?,
        val url: String?,
        val title: String?,
        val tracking_id: String?,
        val cta_text: String?
) : Serializable
