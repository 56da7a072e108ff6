/*
 * Chooses the factory used to build a view model. It prefers the lazily resolved owner's default
 * factory and falls back to the fragment's own default factory.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DownloadedFragmentSpecialInlinedViewModelsDefaultClosure4(
  private val thisViewModels: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

  override fun invoke(): ViewModelProvider.Factory {
    val owner = ownerDelegate.value
    val ownerFactory = owner as? HasDefaultViewModelProviderFactory
    // The fragment's factory is used both when the owner does not implement the interface and when
    // its factory is null.
    if (ownerFactory != null) {
      val factory = ownerFactory.defaultViewModelProviderFactory
      if (factory != null) {
        return factory
      }
    }
    // This also covers the case where the owner is a different object from the fragment.
    return thisViewModels.defaultViewModelProviderFactory
  }
}
