package app.blacklist

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entities.InteractiveHeadlinesSettingsEntity

/** Per-profile interactive headlines setting (`interactive_headlines_settings`); implemented by [InteractiveHeadlinesDaoImpl]. */
@Dao
interface InteractiveHeadlinesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSettings(settings: InteractiveHeadlinesSettingsEntity)

    /** null while the profile has no stored setting. */
    @Query("SELECT isEnabled FROM interactive_headlines_settings WHERE profileId = :profileId")
    suspend fun isEnabled(profileId: String): Boolean?
}
