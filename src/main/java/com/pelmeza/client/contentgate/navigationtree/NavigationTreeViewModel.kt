/*
 * Turns a list of NavigationNode into flat display rows, publishes them through itemsLiveData, and
 * sends one-shot view events (reset, open link, open dropdown) through eventLiveData wrapped in
 * ConsumableEvent. The first tree given to updateNavigationTree or initNavigationTree is kept as
 * navigationTree, and resetItems rebuilds the top-level rows from it. Clicks arrive through
 * onEvent. Clicking an unselected item that has a link emits OpenLink and collapses the list to a
 * close row, the clicked item and its children. attachTrackingData must be called before link or
 * dropdown clicks, because those events carry the tracking data, and each reset pops one level off
 * it.
 */
package com.pelmeza.client.contentgate.navigationtree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContextOpener
import com.pelmeza.client.contentgate.protocol.NavigationNode
import com.pelmeza.client.utils.ConsumableEvent
import com.pelmeza.client.utils.ErrorReporter
import core.EventHandler
import core.ListComparator
import core.NavigationNodes

class NavigationTreeViewModel : ViewModel(), EventHandler<NavigationTreeEvent> {
    /**
     * Only set by attachContextOpener; the class exposes it read-only to outside callers.
     */
    var contextOpener: ContextOpener? = null
        private set
    /**
     * Attached to OpenLink and OpenDropDownItem events. resetItems replaces it with its pop().
     * While it is null, those clicks are reported as errors instead of emitted.
     */
    private var trackingData: TrackingData? = null

    private val itemsLiveData = MutableLiveData<List<NavigationTreeItem>>(emptyList())
    /**
     * Refers to the same object as itemsLiveData; getItemsLiveData hands it out.
     */
    private val itemsData: MutableLiveData<List<NavigationTreeItem>> = itemsLiveData

    /**
     * The rows last computed, which the click handlers search and index into. Assigning it does
     * not notify observers, so each public path sets itemsLiveData.value afterwards.
     */
    var items: List<NavigationTreeItem> = emptyList()

    /**
     * The stored copy of the first tree and the source for resetItems. clear empties it, so the
     * next update stores a fresh copy.
     */
    var navigationTree: List<NavigationNode> = emptyList()

    private val eventLiveData =
        MutableLiveData<ConsumableEvent<NavigationTreeViewEvent>?>(null)
    private val eventsData: LiveData<ConsumableEvent<NavigationTreeViewEvent>?> = eventLiveData

    /**
     * Picks the rows from the first top-level node whose selected is true. If none is selected,
     * [A, B] maps to [A, B]. If B is selected with children b1 and b2, the result is [Close, B,
     * b1, b2]. If b2 is also selected, B's row gets selected=false.
     */
    private fun createCurrentNavigationTree(navigation: List<NavigationNode>) {
        // The navigation tree must not be modified after the first render because it holds the original state.
        if (navigationTree.isEmpty()) {
            initNavigationTree(navigation)
        }

        // A null selected flag counts as unselected, so when every flag is null or false the index
        // is -1.
        val newItems = when (
            val selectedIndex = navigation.indexOfFirst { item ->
                item.selected == true
            }
        ) {
            -1 -> navigation.map(NavigationTreeMapper::toNavItem)
            else -> {
                val selectedItem = navigation[selectedIndex]
                val selectedItemChildren = selectedItem.children

                if (selectedItemChildren != null && selectedItemChildren.isNotEmpty()) {
                    if (selectedItemChildren.firstOrNull { it.selected == true } != null) {
                        listOf(
                            NavigationTreeItem.CloseItem(),
                            NavigationTreeMapper.toNavItem(selectedItem).copy(
                                selected = false,
                            ),
                            *selectedItem.children?.map(NavigationTreeMapper::toNavItem)
                                .orEmpty().toTypedArray()
                        )
                    } else {
                        listOf(
                            NavigationTreeItem.CloseItem(),
                            NavigationTreeMapper.toNavItem(selectedItem),
                            *selectedItem.children?.map(NavigationTreeMapper::toNavItem)
                                .orEmpty().toTypedArray()
                        )
                    }
                } else {
                    // A selected node with null or empty children yields only [Close, node].
                    listOf(
                        NavigationTreeItem.CloseItem(),
                        NavigationTreeMapper.toNavItem(selectedItem)
                    )
                }
            }
        }

        // compare only titles and selection state
        val equal = ListComparator.sameBy(newItems, items) { item ->
            listOf(
                when (item) {
                    is NavigationTreeItem.CloseItem -> item.title
                    is NavigationTreeItem.NavItem -> listOf(item.title, item.selected)
                }
            )
        }
        // If titles and selection match, the previous list is kept even when other fields such as
        // actions differ.
        if (equal.not()) {
            items = newItems
        }
    }

    /**
     * Rebuilds the rows and pops tracking data before emitting Reset, so observers already have
     * the reset rows when the event arrives.
     */
    private fun notifyReset() {
        resetItems()
        eventLiveData.value = ConsumableEvent(
            NavigationTreeViewEvent.Reset
        )
    }

    /**
     * Emits the dropdown event with the current tracking data unchanged and leaves the rows
     * untouched.
     */
    private fun onDropDownItemClicked(item: NavigationTreeItem.NavItem) {
        val trackingData = trackingData

        if (trackingData != null) {
            eventLiveData.value =
                ConsumableEvent(
                    NavigationTreeViewEvent.OpenDropDownItem(
                        navItem = item,
                        currentTrackingData = trackingData
                    )
                )
        } else {
            ErrorReporter.reportError(AssertionError("onDropDownClicked: Current tracking data should not be null"))
        }
    }

    private fun onNavItemClicked(item: NavigationTreeItem.NavItem) {
        // A click on an already selected item behaves like a reset.
        if (item.selected) {
            notifyReset()
        } else {
            val trackingData = trackingData
            if (trackingData != null) {
                // indexOf uses data-class equality across all fields. A -1 result is reported, but
                // handling continues.
                val position = items.indexOf(item)

                if (position == -1) {
                    ErrorReporter.reportError(AssertionError("onNavClicked: Position should not be -1"))
                }

                // An item with no actions is ignored with no event and no error report.
                if (item.actions.isEmpty()) {
                    return
                }

                // Only the first action's link is used. A null link falls through to the error
                // report below.
                val url = item.actions[0].link
                if (url != null) {
                    // real position
                    val pos: Int =
                        if (items.isNotEmpty() && items[0] is NavigationTreeItem.CloseItem) {
                            // The leading close row is excluded from the index: clicking c1 in
                            // [Close, P, c1] gives position 2 and therefore pos 1.
                            position - 1
                        } else position

                    eventLiveData.value = ConsumableEvent(
                        NavigationTreeViewEvent.OpenLink(
                            link = url,
                            trackingData = trackingData.copy(indexOfItemInList = pos)
                        )
                    )

                    // Update selection
                    val newNav = NavigationTreeMapper.copyItem(item)
                    // Children and their actions are cleared of selection, so the clicked item is
                    // the only row marked selected.
                    for (sub in newNav.children) {
                        sub.selected = false
                        for (action in sub.actions) {
                            action.selected = false
                        }
                    }
                    // The clicked item becomes the header after the close row, and its own
                    // children follow at the same level.
                    items = listOf(
                        NavigationTreeItem.CloseItem(),
                        newNav.copy(selected = true),
                        *newNav.children.toTypedArray()
                    )

                    itemsLiveData.value = items
                    return
                }
            }

            ErrorReporter.reportError(AssertionError("onNavItemClicked: Current tracking data should not be null"))
        }
    }

    /**
     * A null tracking data is left as is; otherwise it is replaced by the result of its pop().
     */
    private fun popTrackingData() {
        this.trackingData?.let { currentTrackingData ->
            trackingData = currentTrackingData.pop()
        }
    }

    fun attachContextOpener(contextOpener: ContextOpener) {
        this.contextOpener = contextOpener
    }

    fun attachTrackingData(trackingData: TrackingData) {
        this.trackingData = trackingData
    }

    /**
     * createCurrentNavigationTree calls this only while the stored tree is empty.
     */
    fun initNavigationTree(navigationTree: List<NavigationNode>) {
        this.navigationTree = NavigationNodes.copyOf(navigationTree)
    }

    fun updateNavigationTree(
        navigationTree: List<NavigationNode>
    ) {
        // Afterwards items are posted to observers even when they did not change.
        createCurrentNavigationTree(navigationTree)
        itemsLiveData.value = items
    }

    fun getItemsLiveData(): MutableLiveData<List<NavigationTreeItem>> = itemsData

    fun getEventsLiveData(): LiveData<ConsumableEvent<NavigationTreeViewEvent>?> = eventsData

    /**
     * Precondition: items must hold a NavItem with navItem's title, and the first one with that
     * title is chosen. Each row is copied, that row becomes the only selected one, and among its
     * actions only the one whose id matches is selected. With no id match, no action is selected.
     */
    fun selectAction(navItem: NavigationTreeItem.NavItem, actionSelected: NavAction) {
        val list = items.map {
            when (it) {
                is NavigationTreeItem.NavItem -> NavigationTreeMapper.copyItem(it)
                is NavigationTreeItem.CloseItem -> it.copy()
            }
        }

        val i = list.indexOfFirst {
            it is NavigationTreeItem.NavItem && it.title == navItem.title
        }

        list.forEach { item ->
            if (item is NavigationTreeItem.NavItem) {
                item.selected = false
            }
        }

        (list[i] as NavigationTreeItem.NavItem).selected = true
        (list[i] as NavigationTreeItem.NavItem).actions.forEach {
            it.selected = false
        }
        (list[i] as NavigationTreeItem.NavItem).actions.firstOrNull { it.id == actionSelected.id }
            ?.selected = true
        items = list
        itemsLiveData.value = items
    }

    fun selectFirstNavItem() {
        // A close row exists only in the collapsed layout, where index 1 holds the header item;
        // otherwise the method does nothing.
        val shouldSelectFirstItem =
            items.firstOrNull { it is NavigationTreeItem.CloseItem } != null
        if (!shouldSelectFirstItem) return

        val item = items[1] as NavigationTreeItem.NavItem
        val newNav = NavigationTreeMapper.copyItem(item)
        if (newNav.selected) {
            // If the header is already selected, the list falls back to the top-level rows.
            resetItems()
        } else {
            newNav.selected = true
            for (sub in newNav.children) {
                sub.selected = false
                for (action in sub.actions) {
                    action.selected = false
                }
            }
            items = listOf(
                NavigationTreeItem.CloseItem(),
                newNav,
                *newNav.children.toTypedArray()
            )
            itemsLiveData.value = items
        }
    }

    /**
     * Pops one tracking level and rebuilds unselected top-level rows from the stored tree. If the
     * stored tree is empty, the result is an empty list.
     */
    fun resetItems() {
        popTrackingData()
        val newItems = navigationTree.map(NavigationTreeMapper::toNavItem)
        items = newItems
        itemsLiveData.value = items
    }

    fun clear() {
        // Reset runs first, so tracking data is popped and the Reset event is sent before the rows
        // and the stored tree are emptied.
        notifyReset()
        navigationTree = emptyList()
        items = emptyList()
        itemsLiveData.value = emptyList()
    }

    override fun onEvent(event: NavigationTreeEvent) {
        when (event) {
            is NavigationTreeEvent.OnNavItemClicked -> {
                onNavItemClicked(event.node)
            }

            is NavigationTreeEvent.Reset -> {
                notifyReset()
            }

            is NavigationTreeEvent.OnDropDownItemClicked -> {
                onDropDownItemClicked(event.navItem)
            }
        }
    }
}
