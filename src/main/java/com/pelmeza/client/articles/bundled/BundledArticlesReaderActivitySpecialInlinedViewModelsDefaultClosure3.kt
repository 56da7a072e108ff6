package com.pelmeza.client.articles.bundled

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Function that returns CreationExtras if they exist or the default if not in the context of a ComponentActivity
 */
class BundledArticlesReaderActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisViewModels: ComponentActivity
) : () -> CreationExtras {
    /**
     * A supplied producer always wins; the activity's default extras are used only when none was
     * given.
     */
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: thisViewModels.defaultViewModelCreationExtras
}
