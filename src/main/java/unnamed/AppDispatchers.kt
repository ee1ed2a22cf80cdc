/*
 * The coroutine dispatchers the app uses, for the main thread and for IO.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    val main = Dispatchers.Main
    val io = Dispatchers.IO
}
