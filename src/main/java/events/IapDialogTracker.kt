package events

import com.pelmeza.client.reader.ReaderErrorReport
import com.pelmeza.di.eventflow.Event
import java.util.concurrent.atomic.AtomicLong

/**
 * Sent when the in-app purchase dialog has to be shown for publications of type [publicationType], with the
 * reader error that led to it, if any. Also counts the attempts made to show the dialog.
 */
class IapDialogTracker(private val publicationType: Int, private val report: ReaderErrorReport?) : Event {

    fun purchase(): Int = publicationType

    fun report(): ReaderErrorReport? = report

    companion object {
        private val attempts = AtomicLong(0)

        /** Counts one more attempt to show the dialog. */
        @JvmStatic
        fun reset() {
            attempts.incrementAndGet()
        }

        @JvmStatic
        fun attemptCount(): Long = attempts.get()
    }
}
