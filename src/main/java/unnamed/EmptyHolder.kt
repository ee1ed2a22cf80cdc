/*
 * Wraps one value and prints it as Empty[value].
 */
package unnamed

class EmptyHolder(
    @JvmField val locked: Any
) {

    override fun toString(): String {
        return "Empty[$locked]"
    }

}
