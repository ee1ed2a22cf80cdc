package unnamed

import android.content.Context

/**
 * The app's SharedPreferences, read by the type of the default.
 */
object SpUtil {
    /**
     * Read on each access, so App.init must run before the first get.
     */
    private val prefs get() = App.context.getSharedPreferences("app", Context.MODE_PRIVATE)

    /**
     * The type of default picks the getter: Int, Long or Boolean; anything else is read as a
     * string with default.toString() as its fallback.
     */
    operator fun get(key: String, default: Any): Any = when (default) {
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        is Boolean -> prefs.getBoolean(key, default)
        else -> prefs.getString(key, default.toString())!!
    }
}
