/*
 * Holds one feature flag's value along with how it was evaluated.
 */
package com.pelmeza.client.data

data class LaunchDarklyFeatureFlagState(
    val key: String,
    val value: String?,
    val platform: String?,
    val app_version: String?,
    val ld_reason: String?,
    val ld_is_default_value: Boolean
)
