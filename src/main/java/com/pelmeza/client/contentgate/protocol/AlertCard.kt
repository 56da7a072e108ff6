/*
 * Alert with required text, id and style; actions and dismiss label may be null.
 */
package com.pelmeza.client.contentgate.protocol

data class AlertCard(
    val title: String,
    val body: String,
    val call_to_action_list: List<CallToAction>?,
    val instance_id: String,
    val style: String,
    val dismiss_label: String?,
)
