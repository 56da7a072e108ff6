package events

import com.pelmeza.client.reader.ReaderErrorReport
import com.pelmeza.di.eventflow.Event

/**
 * Sent to show an error dialog ([header] and [message] are string resources) and to report the error, if any.
 */
open class ErrorEvent @JvmOverloads constructor(
    val header: Int,
    val message: Int,
    private val report: ReaderErrorReport? = null,
) : Event {
    fun report(): ReaderErrorReport? = report
}
