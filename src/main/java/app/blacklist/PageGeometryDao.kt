package app.blacklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.PageGeometryEntity

/** Cached interactive-headline geometry per issue page (`page_geometry`); implemented by [PageGeometryDaoImpl]. */
@Dao
interface PageGeometryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPage(page: PageGeometryEntity)

    @Query("DELETE FROM page_geometry WHERE issueId = :issueId")
    suspend fun deleteByIssueId(issueId: String)

    @Query("SELECT * FROM page_geometry WHERE issueId = :issueId AND page = :page")
    suspend fun getPage(issueId: String, page: Int): PageGeometryEntity?

    @Query("DELETE FROM page_geometry")
    suspend fun deleteAll()
}
