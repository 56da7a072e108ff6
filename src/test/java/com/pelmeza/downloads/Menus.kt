package com.pelmeza.downloads

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.CellAdapter
import com.pelmeza.client.fragments.ContextOpenerDefault
import com.pelmeza.client.fragments.HomeFragment
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.rds.ui.components.bottomsheet.PopupMenuItemData
import com.pelmeza.start.AppHost
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The overflow menu of Home's cards, as a user opens it (a long press on the card) and picks from it. */
object Menus {

    fun navigator(main: MainPagerActivity): ContextOpenerDefault =
        fragments(main.supportFragmentManager).filterIsInstance<HomeFragment>().single().getContentGate() as ContextOpenerDefault

    /** Titles of the cards Home's carousels hold. */
    fun cards(main: MainPagerActivity): List<String> = all(main.window.decorView).filter { it.isShown }
        .mapNotNull { (it as? RecyclerView)?.adapter as? CellAdapter }
        .flatMap { it.currentList }.mapNotNull { it.item?.issue?.title ?: it.item?.publication?.title }

    /** Long-presses the card of [title] in Home's carousels (scrolled to it) and returns the menu it opens. */
    fun open(main: MainPagerActivity, title: String): PopupMenuData {
        var list: RecyclerView? = null
        var position = -1
        AppHost.idleUntil {
            list = all(main.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { rv ->
                position = ((rv.adapter as? CellAdapter)?.currentList ?: emptyList()).indexOfFirst {
                    (it.item?.issue?.title ?: it.item?.publication?.title) == title
                }
                position >= 0
            }
            list != null
        }
        list!!.scrollToPosition(position)
        AppHost.idleUntil { list!!.findViewHolderForAdapterPosition(position) != null }
        val card = all(list!!.findViewHolderForAdapterPosition(position)!!.itemView).first { it.isLongClickable }
        val nav = navigator(main)
        card.performLongClick()
        // the main thread's tasks one by one, up to the menu's data: its bottom sheet (a Compose popup, which polls
        // its position every frame and so never lets the looper idle) is not drawn, the test picks from the data
        AppHost.runTasksUntil { nav.popupMenuData != null }
        val menu = nav.popupMenuData!!
        nav.popupMenuData = null
        val looper = shadowOf(Looper.getMainLooper())
        // the frames up to the recomposition that drops the sheet, if a frame had already drawn it
        // (bounded in wall-clock time too: while a download reports progress, the main thread is never without a task)
        val framesEnd = SystemClock.uptimeMillis() + 100
        val wallEnd = System.currentTimeMillis() + 5000
        while ((!looper.isIdle || looper.nextScheduledTaskTime.toMillis() in 1..framesEnd) && System.currentTimeMillis() < wallEnd)
            if (!looper.isIdle) looper.runOneTask() else AppHost.clockToNextTask(100)
        return menu
    }

    /** Picks [item] in the menu, as its bottom sheet does. */
    fun click(menu: PopupMenuData, item: MenuItem) {
        assertTrue(ids(menu).toString(), item in ids(menu))
        menu.onMenuItemClick(item, null)
    }

    fun ids(menu: PopupMenuData) = menu.popupData.items.map { (it as PopupMenuItemData).menuId }

    fun label(menu: PopupMenuData, item: MenuItem) = menu.popupData.items.map { it as PopupMenuItemData }.first { it.menuId == item }.label

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
