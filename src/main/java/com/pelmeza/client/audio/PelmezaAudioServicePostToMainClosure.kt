/*
 * Wraps a plain block as a suspend lambda that ignores its CoroutineScope argument.
 */
package com.pelmeza.client.audio

import kotlinx.coroutines.CoroutineScope

internal class PelmezaAudioServicePostToMainClosure(
  private val block: () -> Unit
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    block.invoke()
  }
}
