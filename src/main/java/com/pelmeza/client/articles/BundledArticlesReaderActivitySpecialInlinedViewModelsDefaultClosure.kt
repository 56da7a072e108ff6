/*
 * Returns the activity's default view-model factory when invoked, used for lazy view-model
 * creation in the reader activity.
 */
package com.pelmeza.client.articles

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class BundledArticlesReaderActivitySpecialInlinedViewModelsDefaultClosure(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
