package com.pelmeza.client.utils

import api.ContentApi
import preferences.PreferenceStore
import com.pelmeza.client.LegacyApi
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager

/**
 * Provides the shared [PelmezaClient].
 */
interface ClientProvider {
  /**
   * Each default reads the singleton on every access, so no instance is cached per implementer.
   */
  val client: PelmezaClient
    get() = PelmezaClient.getInstance()

  val defaultPreferences: PreferenceStore
    get() = PelmezaClient.getInstance().preferences

  val oldApi: LegacyApi
    get() = ClientAccess.getOldApi(this)
}

/**
 * The default accessors of a [ClientProvider]: implementers that override a member still reach the shared
 * instances through these.
 */
object ClientAccess {
  /**
   * The provider argument is unused by every accessor, so results are the same for any provider.
   */
  fun getClient(provider: ClientProvider): PelmezaClient = PelmezaClient.getInstance()

  fun getPreferences(provider: ClientProvider): PreferenceStore = PelmezaClient.getInstance().preferences

  fun getOldApi(provider: ClientProvider): LegacyApi = LegacyApi.instance()

  fun getContentApi(provider: ClientProvider): ContentApi = PelmezaClient.getInstance().apiV2.requireApi()

  fun getStatisticsManager(provider: ClientProvider): StatisticsManager = PelmezaClient.getInstance().statisticsManager
}

/**
 * Another name for the same object; both share one set of accessors.
 */
typealias ApiAccessors = ClientAccess

/** The provider's [ClientProvider.client], for callers that ask for it through its getter. */
fun ClientProvider.getClient(): PelmezaClient = client
