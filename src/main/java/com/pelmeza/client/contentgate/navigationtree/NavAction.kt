package com.pelmeza.client.contentgate.navigationtree

import com.pelmeza.client.contentgate.protocol.Link
import java.io.Serializable

/**
 * An action (link) of a navigation tree item, as shown in the sub-items sheet.
 */
data class NavAction(
    val id: String,
    val title: String?,
    val link: Link?,
    var selected: Boolean,
) : Serializable
