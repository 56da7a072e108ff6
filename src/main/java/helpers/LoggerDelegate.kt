/*
 * Property delegate giving its owner a TimberLogger, built on first read from the owner and
 * optional tag.
 */
package helpers

import kotlin.reflect.KProperty
import kotlin.properties.ReadOnlyProperty

class LoggerDelegate(private val tagName: String? = null) : ReadOnlyProperty<Any, TimberLogger> {
    @Volatile
    private var cachedLogger: TimberLogger? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): TimberLogger {
        // Later reads reuse the cached logger.
        return cachedLogger ?: run {
            cachedLogger = TimberLogger(thisRef, tagName)
            cachedLogger!!
        }
    }
}
