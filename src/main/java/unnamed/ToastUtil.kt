package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ToastUtil {
    /**
     * Created on first use; the main looper exists from process start.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Callable from any thread: the toast is posted to the main thread. */
    fun show(text: String) {
        mainHandler.post { Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show() }
    }
}
