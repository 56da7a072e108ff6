package observer

import android.content.ContentResolver
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View

/**
 * Watches the system settings while the reader is resumed and lays the reader [view] out again when
 * one of them (font scale, rotation, ...) changes.
 */
class ContentResolverObserver(
    private val contentResolver: ContentResolver,
    private var view: View?,
) : ContentObserver(Handler(Looper.getMainLooper())) {

    private var registered = false

    override fun onChange(selfChange: Boolean) {
        view?.requestLayout()
    }

    fun setResumed(resumed: Boolean) {
        if (resumed && !registered) {
            contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, this)
            registered = true
        } else if (!resumed && registered) {
            contentResolver.unregisterContentObserver(this)
            registered = false
        }
    }

    fun release() {
        setResumed(false)
        view = null
    }
}
