/*
 * Exposes the client, the legacy API and the statistics manager as getters that call ApiAccessors
 * on every read, passing this accessor as the provider, so nothing is cached here.
 */
package com.pelmeza.client.articles

import com.pelmeza.client.LegacyApi
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.utils.ApiAccessors
import com.pelmeza.client.utils.ClientProvider

class ClientAccessor internal constructor() : ClientProvider {
    override val client: PelmezaClient
        get() = ApiAccessors.getClient(this)

    override val oldApi: LegacyApi
        get() = ApiAccessors.getOldApi(this)

    val statisticsManager: StatisticsManager
        get() = ApiAccessors.getStatisticsManager(this)
}
