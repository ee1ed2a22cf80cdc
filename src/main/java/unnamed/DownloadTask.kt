package unnamed

/**
 * A download and where it is written.
 */
class DownloadTask {
    /**
     * Null until a destination is set; only setDestination writes it.
     */
    var destination: FileDestination? = null
        private set

    fun setDestination(destination: FileDestination) {
        this.destination = destination
    }
}
