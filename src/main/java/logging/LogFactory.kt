package logging

import helpers.TimberLogger
import helpers.taggedLogger

/**
 * Hands out tagged [TimberLogger]s for code that logs under a fixed tag
 * instead of holding a [helpers.LoggerDelegate].
 */
object LogFactory {

    val instance: LogFactory
        get() = this

    @JvmStatic
    fun tag(tag: String): TimberLogger = taggedLogger(tag)

    @JvmStatic
    fun logger(tag: String): TimberLogger = taggedLogger(tag)

    @JvmStatic
    fun getLogger(tag: String): TimberLogger = taggedLogger(tag)

    @JvmStatic
    fun forTag(tag: String): TimberLogger = taggedLogger(tag)

    @JvmStatic
    fun create(tag: String): TimberLogger = taggedLogger(tag)
}
