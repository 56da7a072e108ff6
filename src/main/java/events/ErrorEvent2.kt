package events

import app.resources.StringIds
import com.pelmeza.client.reader.ReaderErrorReport

/**
 * Sent when the reader failed although the user has an active premium subscription: a general error.
 */
class ErrorEvent2(report: ReaderErrorReport?) :
    ErrorEvent(StringIds.generalErrorHeader, StringIds.generalErrorText, report)
