/*
 * Tracks one startup measurement at a time through a shared nullable StartupTimer. startTimer
 * creates the timer if none exists, and the attach methods hook a Glide listener or a draw
 * listener only while it exists. The first callback to fire reports the elapsed time with its own
 * label and clears the timer. Because the timer is cleared, later callbacks from the same
 * listeners return without sending anything until startTimer runs again.
 */
package analytics2

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pelmeza.client.utils.ErrorReporter

object WindowInsetsHelper {

    /**
     * Null means no measurement is in progress; every public method checks only this field.
     */
    private var timer: StartupTimer? = null

    private fun isTimerRunning(): Boolean {
        ErrorReporter.noOpSecond()
        return timer != null
    }

    /**
     * Sends the time elapsed since [startTimer] and stops the timer.
     *
     * @param label label sent with the timing event
     */
    fun reportStartupTime(label: String) {
        if (!isTimerRunning()) {
            return
        }
        timer?.reportElapsed(
            "Startup",
            "Startup Loading Time",
            label,
        )
        // Clearing here makes reporting one-shot: a second draw or image load finds no timer and
        // returns early.
        timer = null
    }

    fun attachGlideListener(builder: RequestBuilder<Drawable>) {
        if (!isTimerRunning()) {
            return
        }
        builder.addListener(DiscoverLoadListener)
    }

    fun attachDrawListener(view: View) {
        if (!isTimerRunning()) {
            return
        }
        view.viewTreeObserver.addOnDrawListener(SignupDrawListener)
    }

    fun startTimer() {
        // Keeps a running measurement from restarting, so the start time stays at the earliest
        // call.
        if (isTimerRunning()) {
            return
        }
        timer = StartupTimer()
    }

    private object DiscoverLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            reportStartupTime("Discover Tab Failed")
            // Returning false lets Glide carry on with its normal failure handling, so the
            // listener only observes.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            reportStartupTime("Discover Tab")
            // False leaves Glide to deliver the resource to the target as usual.
            return false
        }
    }

    private object SignupDrawListener : ViewTreeObserver.OnDrawListener {
        override fun onDraw() {
            reportStartupTime("Signup/Login")
        }
    }
}
