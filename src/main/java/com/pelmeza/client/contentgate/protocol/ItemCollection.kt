/*
 * Holds url, local_url and an optional first_page list of Item.
 */
package com.pelmeza.client.contentgate.protocol

data class ItemCollection (
        val url: String?,
        val first_page: List<Item>?,
        val local_url: String?
)
