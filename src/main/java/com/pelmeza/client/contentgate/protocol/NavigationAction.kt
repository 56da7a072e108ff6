/*
 * Wire model for one action entry in a navigation node.
 */
package com.pelmeza.client.contentgate.protocol

data class NavigationAction(
    val selected: Boolean?,
    val title: String?,
    val link: Link?
)
