/*
 * Checks that destination(file) puts a FileDestination holding that file on the task, and that
 * EmptyHolder prints as Empty[value].
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

class DownloadAndHoldersTest {
    @Test
    fun destinationSetsAFileDestinationOnTheTask() {
        val task = DownloadTask()
        val file = File("video.mp4")

        task.destination(file)

        assertEquals(file, task.destination!!.file)
    }

    @Test
    fun emptyHolderPrintsItsValue() {
        assertEquals("Empty[x]", EmptyHolder("x").toString())
    }
}
