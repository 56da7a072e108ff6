package com.pelmeza.reader

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.R
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment
import com.pelmeza.client.rds.PelmezaDesignSystemInput
import com.pelmeza.client.rds.PelmezaDesignSystemNotification
import com.pelmeza.mylibrary.openMyLibrary
import com.pelmeza.mylibrary.tabFragment
import com.pelmeza.search.waitFor
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The issue reader's bottom bar: its bookmark button, its page previews (the scrubber) and its search in the issue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ReaderBarTest {

    @Test
    fun theBookmarkButtonStoresTheShownPageAndThePanelsTextBecomesItsDescription() {
        val main = AppHost.launchLoggedIn()
        val reader = openIssue(main, "i2")!!
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null })
        swipeToNext(reader.viewPager)
        assertTrue(AppHost.idleUntil { reader.viewPager.currentItem == 1 && page(reader, 1)?.bitmap != null })
        bar(reader, 1, ViewIds.reader_bookmark).performClick()
        val stored = { PelmezaClient.getInstance().database.getBookmarks("i2").map { it.page to it.description } }
        assertEquals(listOf(2 to ""), stored())

        // the "saved" notification, tapped, opens the bookmark panel; its text, saved, becomes the bookmark's description
        val notification = AppHost.find(reader.window.decorView, PelmezaDesignSystemNotification::class.java)!!
        assertTrue(waitFor { notification.isShown })
        notification.getChildAt(0).performClick()
        var panel: Fragment? = null
        assertTrue(waitFor { panel = reader.supportFragmentManager.findFragmentByTag("BookmarkFragment"); panel?.view != null })
        AppHost.find(panel!!.requireView(), PelmezaDesignSystemInput::class.java)!!.getPelmezaDesignSystemInputEditText().setText("The comet")
        val save = panel!!.requireView().findViewById<Button>(R.id.rdsInternalPrimaryButtonButton)!!
        assertTrue(waitFor { save.isEnabled })
        save.performClick()
        assertEquals(listOf(2 to "The comet"), stored())
        assertTrue(waitFor { !panel!!.isAdded })

        // My Library's Bookmarks list it
        val bookmarks = tabFragment<BookmarksFragment>(openMyLibrary(main), 3).bookmarksViewModel
        assertTrue(AppHost.idleUntil {
            (bookmarks.uiState.value as? MyLibraryState.SuccessState)?.items.orEmpty().map { (it as Bookmark).description } == listOf("The comet")
        })
    }

    @Test
    fun aTappedPagePreviewShowsItsPage() {
        val reader = openIssue(AppHost.launchLoggedIn(), "i2")!!
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null })
        val scrubber = bar(reader, 0, ViewIds.reader_horizontalscroll) as RecyclerView
        // the previews after the first come in pairs: the second pair's right one is the third page
        val pair = { scrubber.findViewHolderForAdapterPosition(1)?.itemView?.let { all(it).filter { it.hasOnClickListeners() } }.orEmpty() }
        assertTrue(waitFor { pair().size == 2 })
        pair()[1].performClick()
        assertTrue(AppHost.idleUntil { reader.viewPager.currentItem == 2 && page(reader, 2) != null })
    }

    @Test
    fun theSearchButtonShowsTheEmptyStateWhenNoPageMatchesElseListsTheMatchingPageWhichTappedShowsIt() {
        val reader = openIssue(AppHost.launchLoggedIn(), "i2")!!
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null })
        // a query that no article of the issue matches shows the empty state; the top bar's close button leaves it
        val empty = searchIssue(reader, "volcano")
        assertTrue(waitFor { "No results found" in AppHost.visibleTexts(reader) })
        all(empty.requireView()).first { it is ImageView && it.hasOnClickListeners() }.performClick()
        assertTrue(waitFor { !empty.isAdded })

        val search = searchIssue(reader, "comet")
        var result: View? = null
        assertTrue(waitFor { result = cell(search.requireView()) { it.page?.page == 2 }; result?.let { all(it).any { it.hasOnClickListeners() } } == true })
        click(result!!)
        assertTrue(AppHost.idleUntil { reader.viewPager.currentItem == 1 && !search.isAdded })
    }

    /** The bar's view [id], the bars shown first (if hidden) with a tap on the shown page [index]. */
    private fun bar(reader: ReaderActivity, index: Int, id: Int): View {
        val view = reader.findViewById<View>(id)!!
        if (!view.isShown) {
            assertTrue(AppHost.idleUntil { page(reader, index)?.drawable != null })
            tap(reader, index, 0.5f, 0.5f)
        }
        return view.also { assertTrue(it.isShown) }
    }

    /** Opens the search in the issue from the bar and submits [query] in its search box's input; returns the search's dialog fragment. */
    private fun searchIssue(reader: ReaderActivity, query: String): Fragment {
        bar(reader, reader.viewPager.currentItem, ViewIds.reader_search).performClick()
        var search: Fragment? = null
        var input: EditText? = null
        // the search box's input shows at once
        assertTrue(waitFor {
            search = reader.supportFragmentManager.findFragmentByTag("ReaderSearch")
            val top = search?.childFragmentManager?.findFragmentById(ViewIds.content_gate_frame)
            input = (top as? SearchInputFragment)?.view?.let { AppHost.find(it, PelmezaDesignSystemInput::class.java) }?.getPelmezaDesignSystemInputEditText()
            input != null
        })
        input!!.setText(query)
        input!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        return search!!
    }
}
