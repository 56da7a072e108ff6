/*
 * Keeps a map from publication id to chosen edition id inside the active profile settings and
 * saves those settings after each change.
 */
package com.pelmeza.client.contentgate

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.ProfileSettings

object PreferredEditionStore {
	fun setPreferredEdition(publicationId: String, editionId: String) {
		// Setting a publication again replaces its earlier edition.
		preferredEditions[publicationId] = editionId
		PelmezaClient.instance().saveProfileSettings()
	}

	val preferredEditions: HashMap<String, String>
		get() {
			val settings: ProfileSettings = PelmezaClient.instance().activeProfileSettings
			return settings.mPreferredEditions ?: HashMap<String, String>().also {
				settings.mPreferredEditions = it
			}
		}
}
