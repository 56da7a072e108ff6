/*
 * Wire model for a recursive navigation tree node.
 */
package com.pelmeza.client.contentgate.protocol

data class NavigationNode(
    val selected: Boolean?,
    val children: List<NavigationNode>?,
    val actions: List<NavigationAction>?,
    val title: String?
)
