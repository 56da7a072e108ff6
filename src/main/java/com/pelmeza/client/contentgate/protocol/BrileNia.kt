/*
 * Gson-mapped wrapper that holds an optional hero publication block.
 */
package com.pelmeza.client.contentgate.protocol

import com.google.gson.annotations.SerializedName

data class BrileNia(
    @SerializedName("hero_publication_block")
    val heroPublicationBlock: HeroPublicationBlock? = null,
)
