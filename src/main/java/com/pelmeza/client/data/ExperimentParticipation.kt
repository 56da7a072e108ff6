/*
 * Records which experiment group an account is in, and any of these values may be absent.
 */
package com.pelmeza.client.data

data class ExperimentParticipation(
    val account_id: String?,
    val experiment: String?,
    val group: String?
)
