package com.pelmeza.client.contentgate.navigationtree

import com.pelmeza.client.contentgate.protocol.NavigationNode

object NavigationTreeMapper {
    fun toNavItem(node: NavigationNode): NavigationTreeItem.NavItem =
        NavigationTreeItem.NavItem(
            selected = node.selected == true,
            children = node.children?.map(::toNavItem).orEmpty(),
            actions = node.actions.orEmpty().mapIndexed { index, action ->
                NavAction(
                    id = action.link?.tracking_id ?: action.link?.url ?: index.toString(),
                    title = action.title,
                    link = action.link,
                    selected = action.selected == true,
                )
            },
            title = node.title.orEmpty(),
        )

    /** Deep copy, so selection changes don't touch the original item. */
    fun copyItem(item: NavigationTreeItem.NavItem): NavigationTreeItem.NavItem =
        item.copy(children = item.children.map(::copyItem), actions = item.actions.map { it.copy() })
}
