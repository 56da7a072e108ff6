package app.blacklist

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.blacklist.model.BlacklistItem
import kotlinx.coroutines.flow.Flow

/** Hidden (blacklisted) publications of the `blacklist` table; implemented by [BlacklistDaoImpl]. */
@Dao
interface BlacklistDao {
    @Query("DELETE FROM blacklist")
    suspend fun deleteAll()

    @Query("DELETE FROM blacklist WHERE id = :id")
    suspend fun deleteById(id: String): Int

    @Query("SELECT COUNT() FROM blacklist")
    suspend fun count(): Int

    @Query("SELECT * FROM blacklist WHERE id = :id")
    suspend fun findById(id: String): BlacklistItem?

    @Query("SELECT id FROM blacklist")
    fun getIdsFlow(): Flow<List<String>>

    @Query("SELECT id FROM blacklist")
    fun getIdsLiveData(): LiveData<List<String>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: BlacklistItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<BlacklistItem>)

    @Query("SELECT * FROM blacklist ORDER BY title, publishDate collate LOCALIZED DESC")
    suspend fun getAllSortedByTitle(): List<BlacklistItem>

    @Query("SELECT * FROM blacklist ORDER BY publishDate DESC, title collate LOCALIZED")
    suspend fun getAllSortedByDate(): List<BlacklistItem>

    @Query("SELECT * FROM blacklist ORDER BY title DESC, publishDate collate LOCALIZED DESC")
    suspend fun getAllSortedByTitleDesc(): List<BlacklistItem>

    @Query("SELECT id FROM blacklist")
    suspend fun getIds(): List<String>
}
