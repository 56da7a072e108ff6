package com.pelmeza.client.reader.rating

import androidx.fragment.app.FragmentActivity
import com.pelmeza.client.utils.DialogUtils

fun FragmentActivity.showRatingFragment(checkVisible:Boolean) {
    if ( checkVisible ) {
        supportFragmentManager.findFragmentByTag("ReaderRatingFragment")?.let { fragment ->
            if ( fragment.isVisible ) return
        }
    }
    DialogUtils.showDialog(
        supportFragmentManager,
        ReaderRatingFragment(),
        "ReaderRatingFragment"
    )
}
