package com.pelmeza.client.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import appmodule.DatabaseHelperFactory
import com.bugsnag.android.Bugsnag
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.Content
import com.pelmeza.db.daos.CrosswordDao
import database.CrosswordDaoFactory
import database.PelmezaDatabaseFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import dagger.Lazy as DaggerLazy

/** The SQLite store ("pelmeza", version 42) as the app opens it: issues, the download queue, bookmarks, the upgrade. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseHelperTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val room = PelmezaDatabaseFactory.provide(app)
    private val crosswordDao: CrosswordDao = CrosswordDaoFactory.provide(room)

    // the database leaves breadcrumbs with Bugsnag, which the application starts first (placeholder key, as the manifest's)
    private fun open(): DatabaseHelper = Bugsnag.start(app, "f".repeat(32)).let {
        DatabaseHelperFactory.provide(app, DaggerLazy { crosswordDao }, DaggerLazy { PelmezaClient.getInstance() })
    }

    private fun content(id: String, date: String, ageRestricted: Boolean = false) = Content().apply {
        this.id = id; publication = "pub-$id"; title = "Title $id"; publish_date = date
        share_id = 7; page_count = 40; country = "gb"; type = 1; age_restricted = ageRestricted
    }

    @After
    fun close() = room.close()

    @Test
    fun storedIssuesKeepTheirProgressAndTheParentalFilterHidesRestrictedOnes() {
        val helper = open()
        assertEquals("Title a", helper.createOrGetExistingDownloaded(content("a", "2024-05-01"))!!.mTitle)
        helper.updateDownloaded("a", 12)
        helper.updateLatestPage("a", 5)
        // storing the same issue again keeps the stored row and its progress
        assertEquals(12, helper.createOrGetExistingDownloaded(content("a", "2024-05-01"))!!.downloadedPages)
        assertEquals(5, helper.findIssueById("a")!!.latestPage)

        helper.createOrGetExistingDownloaded(content("b", "2024-06-01", ageRestricted = true))
        assertNull(helper.createOrGetExistingDownloaded(Content().apply { id = "c"; incomplete = true }))
        assertNull(helper.findIssueById("c"))
        assertEquals(listOf("b", "a"), helper.getDownloaded(1, false).map { it.mIssueId })
        assertEquals(listOf("a"), helper.getDownloaded(1, true).map { it.mIssueId })
    }

    @Test
    fun theDownloadQueueKeepsArrivalOrderOnceEachAndMarksQueuedIssues() {
        val helper = open()
        helper.createOrGetExistingDownloaded(content("a", "2024-05-01"))
        helper.createOrGetExistingDownloaded(content("b", "2024-05-02"))
        helper.addToDownloadQueue("b")
        Thread.sleep(5)
        helper.addToDownloadQueue("a")
        helper.addToDownloadQueue("b")
        assertEquals(listOf("b", "a"), helper.downloadQueue.map { it.mIssueId })
        assertTrue(helper.getDownloaded(1, false).all { it.isDownloading })

        helper.removeFromDownloadQueue("b")
        assertEquals(listOf("a"), helper.downloadQueue.map { it.mIssueId })
        assertEquals(listOf(false, true), helper.getDownloaded(1, false).map { it.isDownloading })
    }

    @Test
    fun bookmarksOfAnIssueAreReadBackAndDeletedOneByOne() {
        val helper = open()
        helper.insertBookmark("prof1", "a", "Title a", "img", 3, "Page 3", "2024-05-01", "1714550400000", 1, "pub-a")
        helper.insertBookmark("prof1", "a", "Title a", "img", 7, "Page 7", "2024-05-01", "1714550500000", 1, "pub-a")
        helper.insertBookmark("prof1", "b", "Title b", "img", 1, "Page 1", "2024-05-02", "1714550600000", 1, "pub-b")
        assertEquals(listOf(3, 7), helper.getBookmarks("a").map { it.page }.sortedBy { it })

        helper.deleteBookmark("prof1", "a", 3, "Page 3")
        assertEquals(listOf(7), helper.getBookmarks("a").map { it.page })
        assertEquals(listOf("Page 1"), helper.getBookmarks("b").map { it.description })
    }

    @Test
    fun aVersion40DatabaseMovesCrosswordLettersToRoomAndGainsTheManifestColumn() {
        val file = app.getDatabasePath("pelmeza")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE reader_info (ri_issue_id TEXT, ri_urls_json TEXT, ri_articles_json TEXT, " +
                    "ri_p_ads_json TEXT, ri_i_ads_json TEXT, ri_timestamp INTEGER DEFAULT 0, ri_success INTEGER DEFAULT 0)")
            old.execSQL("CREATE TABLE crossword (char TEXT, width DOUBLE, height DOUBLE, x DOUBLE, y DOUBLE, " +
                    "page INTEGER, issue TEXT, profile TEXT)")
            old.execSQL("INSERT INTO crossword VALUES ('A', 10, 12, 100, 200, 4, 'a', 'prof1')")
            old.execSQL("INSERT INTO crossword VALUES ('B', 10, 12, 110, 200, 4, 'a', 'prof1')")
            old.execSQL("INSERT INTO crossword VALUES (NULL, 10, 12, 120, 200, 4, 'a', 'prof1')") // corrupt: skipped
            old.version = 40
        }

        val db = open().readableDatabase
        val pages = runBlocking { crosswordDao.getWithRectsByIssueProfile("a", "prof1") }
        assertEquals(listOf(4), pages.map { it.issue.page })
        assertEquals(listOf('A', 'B'), pages.single().characters.sortedBy { it.x }.map { it.character })
        assertFalse(db.doesColumnExistInTable("crossword", "char"))
        assertTrue(db.doesColumnExistInTable("reader_info", "ri_manifest_url"))
        assertEquals(42, db.version)
    }
}
