/*
 * Gson-style wire model pairing a category key with a link.
 */
package com.pelmeza.client.contentgate.protocol

data class CategoryCard(
    val category_key: String?,
    val link: Link?
)
