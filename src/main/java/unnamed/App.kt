package unnamed

import android.app.Application
import android.content.Context

object App {
    /** The application context, set by MainApplication at start. */
    lateinit var context: Context
        /**
         * Reading this before init throws UninitializedPropertyAccessException, so init must run
         * first.
         */
        private set

    @JvmStatic
    fun init(application: Application) {
        context = application
    }

    /** The app's event log. */
    fun log(event: String) {
        Logger.info("App", event)
    }
}
