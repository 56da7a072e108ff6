/*
 * Gets and sets one integer under a fixed PreferenceStore key, passing 0 as the default on reads.
 */
package com.pelmeza.client.workers

import preferences.PreferenceStore

fun PreferenceStore.getBlockCloud()               = getInt("com.pelmeza.client.BLOCK_CLOUD", 0)
fun PreferenceStore.setBlockCloud(blockCloud     : Int) = putInt("com.pelmeza.client.BLOCK_CLOUD", blockCloud)
