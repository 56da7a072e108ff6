package com.pelmeza.client.mylibrary

import android.os.Bundle

/**
 * A bottom-tab fragment of My Library that takes extras from the tab bar: the starting sub-tab
 * ("MyLibraryWrapperStartingTab") or a request to reset its top bar ("MyLibraryResetTopBar").
 */
interface MyLibraryResettable {

    fun onExtrasDelivered(extras: Bundle)

    /** Called by BottomTabConfiguration when the My Library tab is reselected. */
    fun reset(bundle: Bundle) {
        onExtrasDelivered(bundle)
    }
}
