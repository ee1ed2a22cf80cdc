/*
 * Writes to Logcat at four levels, either under the default tag or under a caller's tag. The
 * overloads and the top-level functions all end in a single write method.
 */
package unnamed

import android.util.Log

object Logger {
    private const val TAG = "unnamed"

    fun info(message: String) = info(TAG, message)

    fun info(tag: String, message: String) = write(Log.INFO, tag, message)

    fun debug(message: String) = debug(TAG, message)

    fun debug(tag: String, message: String) = write(Log.DEBUG, tag, message)

    fun warn(tag: String, message: String) = write(Log.WARN, tag, message)

    fun error(tag: String, message: String) = write(Log.ERROR, tag, message)

    /**
     * Log.println takes the priority as a value, so every level goes through this one call.
     */
    private fun write(priority: Int, tag: String, message: String) {
        Log.println(priority, tag, message)
    }
}

/**
 * Top-level shortcuts that pass the tag and message unchanged to Logger.
 */
fun infoLog(tag: String, message: String) = Logger.info(tag, message)

fun warnLog(tag: String, message: String) = Logger.warn(tag, message)

fun errorLog(tag: String, message: String) = Logger.error(tag, message)
