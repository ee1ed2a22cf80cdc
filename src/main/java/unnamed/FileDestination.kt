package unnamed

import java.io.File

/**
 * A download destination that is a file.
 */
class FileDestination(val file: File)

/**
 * Wraps the file in a FileDestination and sets it on the task.
 */
fun DownloadTask.destination(destination: File) {
    /**
     * Each call replaces any earlier destination with a new FileDestination.
     */
    setDestination(FileDestination(destination))
}
