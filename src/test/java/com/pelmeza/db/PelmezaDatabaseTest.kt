package com.pelmeza.db

import androidx.test.core.app.ApplicationProvider
import app.blacklist.model.BlacklistItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Room database as the app builds it: hidden titles and favourites, the lists My Library shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the database alone, without the app graph
class PelmezaDatabaseTest {
    private val db = buildDatabase(false, ApplicationProvider.getApplicationContext())

    @After
    fun close() = db.close()

    @Test
    fun hidingATitleTwiceKeepsOneRowAndUnhidingRemovesIt() = runBlocking {
        val dao = db.getBlacklistDao()
        dao.insert(BlacklistItem("p1", "Old title", "img", "2024-01-01", "i1"))
        dao.insert(BlacklistItem("p1", "New title", "img", "2024-02-01", "i2"))
        dao.insert(BlacklistItem("p2", "Another", "img", "2024-03-01", "i3"))

        assertEquals(2, dao.count())
        assertEquals("New title", dao.findById("p1")!!.title)
        assertEquals(listOf("p2", "p1"), dao.getAllSortedByDate().map { it.id })

        assertEquals(1, dao.deleteById("p1"))
        assertNull(dao.findById("p1"))
        assertEquals(listOf("p2"), dao.getIds())
    }
}
