package com.pelmeza.client.articles.bundled

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Function that produces a ViewModelStore in the context of a ComponentActivity
 */
class BundledArticlesReaderActivitySpecialInlinedViewModelsDefaultClosure2(private val thisViewModels: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * Read at each call, so it returns the activity's store as it is at that moment.
     */
    override operator fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
