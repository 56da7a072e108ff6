package preferences

import com.pelmeza.client.PelmezaClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Preferences kept per profile (stored in [preferences] under the active profile's id): whether the collapsible
 * publication-cards section is collapsed.
 */
class ProfilePreferencesRepository(
    private val preferences: PreferenceStore,
    private val client: PelmezaClient,
) {
    private val collapsed = MutableStateFlow(false)

    fun collapsedFlow(): StateFlow<Boolean> = collapsed

    /** Reads the active profile's preferences. */
    fun load() {
        collapsed.value = preferences.getBoolean(collapsedKey(), false)
    }

    /** Stores the preferences for the active profile. */
    fun save() {
        preferences.putBoolean(collapsedKey(), collapsed.value)
    }

    fun toggleCollapsed() {
        collapsed.value = !collapsed.value
        save()
    }

    /** Forgets the active profile's preferences (on logout). */
    fun clear() {
        preferences.remove(collapsedKey())
        collapsed.value = false
    }

    private fun collapsedKey() = "profile.${client.activeProfileId ?: ""}.collapsedPublicationCards"
}
