/*
 * The phases of a load: not started, in flight, loaded and failed.
 */
package unnamed

enum class LoadState {
    IDLE,
    LOADING,
    SUCCESS,
    FAILED
}
