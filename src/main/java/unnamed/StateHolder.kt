/*
 * Holds a single LoadState, exposed as a Java field.
 */
package unnamed

class StateHolder(
    @JvmField val state: LoadState
)
