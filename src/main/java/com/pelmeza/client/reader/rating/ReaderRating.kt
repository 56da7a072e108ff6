/*
 * Opens the rating bottom sheet under the tag "ReaderRatingFragment", optionally not opening it
 * when one is already showing.
 */
package com.pelmeza.client.reader.rating

import androidx.fragment.app.FragmentActivity
import com.pelmeza.client.utils.showDialog

fun FragmentActivity.showRatingFragment(checkVisible:Boolean) {
    if ( checkVisible ) {
        // A sheet that was found but is hidden does not block a new one.
        supportFragmentManager.findFragmentByTag("ReaderRatingFragment")?.let { fragment ->
            if ( fragment.isVisible ) return
        }
    }
    supportFragmentManager.showDialog(
        ReaderRatingFragment(),
        "ReaderRatingFragment"
    )
}
