package helpers

import W6.h_2
import T6.a_2

class LoggerDelegate(private val tagName: String?) : a_2<Any, TimberLogger> {
    @Volatile
    private var cachedLogger: TimberLogger? = null

    override fun a(thisRef: Any, property: h_2<*>): TimberLogger {
        return cachedLogger ?: run {
            cachedLogger = TimberLogger(thisRef, tagName)
            cachedLogger!!
        }
    }
}
