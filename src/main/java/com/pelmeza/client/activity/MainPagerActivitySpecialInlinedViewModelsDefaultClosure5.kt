package com.pelmeza.client.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/** Supplies the activity's [ViewModelStore] to a `viewModels()` delegate. */
class MainPagerActivitySpecialInlinedViewModelsDefaultClosure5(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    /**
     * Read on every call; the activity must already be attached to its application.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
