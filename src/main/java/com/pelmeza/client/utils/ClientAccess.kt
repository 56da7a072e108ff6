package com.pelmeza.client.utils

import prefs.PreferenceStore
import com.pelmeza.client.PelmezaClient

interface ClientProvider {
  val client: PelmezaClient
    get() = PelmezaClient.getInstance()

  val defaultPreferences: PreferenceStore
    get() = PelmezaClient.getInstance().defaultPreferences
}
