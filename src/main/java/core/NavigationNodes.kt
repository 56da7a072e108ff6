package core

import com.pelmeza.client.contentgate.protocol.NavigationNode

object NavigationNodes {
    /**
     * Deep copy of a navigation tree, so later changes to the given nodes don't alter the copy.
     */
    fun copyOf(nodes: List<NavigationNode>): List<NavigationNode> =
        nodes.map { node -> node.copy(children = node.children?.let(::copyOf), actions = node.actions?.toList()) }
}
