/*
 * Returns the activity's view-model store when invoked, so view models are scoped to that
 * activity.
 */
package com.pelmeza.client.articles

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class BundledArticlesReaderActivitySpecialInlinedViewModelsDefaultClosure2(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
