package app.blacklist

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.FavoriteEntity

/** Favourite publications of the `favorite` table; implemented by [FavoriteDaoImpl]. */
@Dao
interface FavoriteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: FavoriteEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(favorites: List<FavoriteEntity>)

    @Query("DELETE FROM favorite")
    suspend fun deleteAll()

    @Query("DELETE FROM favorite WHERE id = :id")
    suspend fun deleteById(id: String): Int

    @Query("SELECT id FROM favorite")
    suspend fun getAllIds(): List<String>

    @Query("SELECT * FROM favorite ORDER BY publishDate DESC, title collate LOCALIZED")
    suspend fun getAllSortedByPublishDate(): List<FavoriteEntity>

    @Query("SELECT * FROM favorite ORDER BY title, publishDate collate LOCALIZED DESC")
    suspend fun getAllSortedByTitle(): List<FavoriteEntity>

    @Query("SELECT * FROM favorite ORDER BY title DESC, publishDate collate LOCALIZED DESC")
    suspend fun getAllSortedByTitleDesc(): List<FavoriteEntity>

    @Query("SELECT * FROM favorite WHERE id = :id")
    suspend fun findById(id: String): FavoriteEntity?

    @Query("SELECT * FROM favorite WHERE id = :id")
    fun observeById(id: String): LiveData<FavoriteEntity?>
}
