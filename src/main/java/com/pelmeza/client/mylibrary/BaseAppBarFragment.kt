package com.pelmeza.client.mylibrary

import com.pelmeza.client.fragments.NavigationFragment
import com.pelmeza.di.topappbar.TopAppBarState2

/**
 * A navigation fragment that describes the top app bar it wants while it is shown.
 */
abstract class BaseAppBarFragment : NavigationFragment() {

    abstract fun getAppBarState(): TopAppBarState2
}
