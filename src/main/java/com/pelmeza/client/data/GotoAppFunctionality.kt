/*
 * Carries the name of an app feature to open. addToBundle stores the name under a fixed key, and
 * the same name is reported as the source of the request.
 */
package com.pelmeza.client.data

import android.os.Bundle

class GotoAppFunctionality(val appFunctionality :String) : GotoAppFunctionalityBase() {

    override fun sourceOfRequest() = appFunctionality

    override fun addToBundle(bundle: Bundle) {
        bundle.putString(GOTO_APP_FUNCTIONALITY, appFunctionality)
    }

    companion object {

        private const val GOTO_APP_FUNCTIONALITY = "GotoAppFunctionality"
        private const val REFERAFRIENDDIALOG = "referafriend"

        /**
         * Removes the object from the bundle!
         */
        fun createInstanceFromBundle(bundle: Bundle): GotoAppFunctionality? {
            // Because the key is removed on read, a bundle yields the request at most once; a
            // missing string returns null and leaves the bundle untouched.
            return (bundle.getString(GOTO_APP_FUNCTIONALITY))?.let {
                bundle.remove(GOTO_APP_FUNCTIONALITY)
                GotoAppFunctionality(it)
            }
        }

    }
}
