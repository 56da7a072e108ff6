package com.pelmeza.client.utils

/**
 * Opening an outside link in the in-app web view.
 */
object AndroidUrl {

    /** Called before a link out of the app's content is opened: marks the step for the crash reports. */
    fun beforeOpen() {
        ErrorReporter.leaveBreadcrumb()
    }
}
