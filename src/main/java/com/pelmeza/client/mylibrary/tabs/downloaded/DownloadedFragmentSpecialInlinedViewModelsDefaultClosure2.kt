/*
 * Returns the view model store of the lazily resolved owner, which is only resolved when this is
 * invoked.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DownloadedFragmentSpecialInlinedViewModelsDefaultClosure2(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

  override fun invoke(): ViewModelStore {
    // Reading value resolves the owner on first call and reuses it afterwards.
    return ownerDelegate.value.viewModelStore
  }
}
