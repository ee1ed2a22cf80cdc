package unnamed

import java.io.File

/**
 * A download destination that is a file.
 */
class FileDestination(val file: File)
