/*
 * Supplies the creation extras for building a view model by trying up to three sources in order:
 * an optional producer, then the owner's default extras, then an empty set. The owner is only
 * resolved when the producer is missing or returns null.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DownloadedFragmentSpecialInlinedViewModelsDefaultClosure3(
  private val extrasProducer: Function0<CreationExtras?>?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

  override fun invoke(): CreationExtras {
    var producer: Function0<CreationExtras?>? = extrasProducer
    // A producer that is absent or returns null falls through to the owner's extras instead of
    // failing.
    if (producer != null) {
      val creationExtras = producer.invoke()
      if (creationExtras != null) {
        return creationExtras
      }
    }
    val owner = ownerDelegate.value
    var extrasHolder: HasDefaultViewModelProviderFactory? = owner as? HasDefaultViewModelProviderFactory
    // Owners that do not expose defaults get CreationExtras.Empty, so the result is never null.
    return if (extrasHolder != null) extrasHolder.defaultViewModelCreationExtras else CreationExtras.Empty
  }
}
