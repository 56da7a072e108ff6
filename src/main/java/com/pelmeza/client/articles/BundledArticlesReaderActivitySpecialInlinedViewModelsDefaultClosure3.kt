/*
 * Yields creation extras for view-model creation: those from the given producer when one is set,
 * otherwise the activity's default extras.
 */
package com.pelmeza.client.articles

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class BundledArticlesReaderActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
