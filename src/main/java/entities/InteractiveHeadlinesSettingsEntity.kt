package entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Whether a profile turned interactive headlines on or off. */
@Entity(tableName = "interactive_headlines_settings")
data class InteractiveHeadlinesSettingsEntity(
    @PrimaryKey val profileId: String,
    val isEnabled: Boolean,
)
