/*
 * Base for requests that are written to a Bundle and read back from it, each with a fixed source
 * label.
 */
package com.pelmeza.client.data

import android.os.Bundle

abstract class GotoAppFunctionalityBase {
    abstract fun addToBundle(out: Bundle)

    abstract fun sourceOfRequest(): String

    companion object {
        @JvmStatic
        fun createInstanceFromBundle(source: Bundle): GotoAppFunctionalityBase? {
            // The content form is tried first, and GotoAppFunctionality parses the Bundle only
            // when that returns null.
            GotoAppFunctionalityContent.createInstanceFromBundle(source)?.let {
                return it
            }
            return GotoAppFunctionality.createInstanceFromBundle(source)
        }
    }
}
