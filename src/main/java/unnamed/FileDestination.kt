package unnamed

import java.io.File

/**
 * Wraps the file in a FileDestination and sets it on the task.
 */
fun DownloadTask.destination(destination: File) {
    setDestination(FileDestination(destination))
}
