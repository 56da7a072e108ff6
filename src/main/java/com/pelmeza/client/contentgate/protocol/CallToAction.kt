/*
 * Action button: label text and a required Link; dismiss_behaviour may be null.
 */
package com.pelmeza.client.contentgate.protocol

data class CallToAction(
    val text: String,
    val link: Link,
    val dismiss_behaviour: String?,
)
