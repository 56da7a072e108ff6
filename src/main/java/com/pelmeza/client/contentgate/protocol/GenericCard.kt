/*
 * Card payload in which every field is nullable, so any may be absent.
 */
package com.pelmeza.client.contentgate.protocol

data class GenericCard(
    val emoji: String?,
    val text: String?,
    val link: Link?,
    val icon: String?,
    val background: String?,
)
