/*
 * Suspend block that makes the reader session switch to the storage volume at the captured index,
 * passing false as second argument.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.PelmezaClient
import kotlinx.coroutines.CoroutineScope

internal class SettingsFragmentLaunchHandleStorageChangeClosure1x1(
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        PelmezaClient.getInstance().readerSession.switchVolume(index, false)
    }
}
