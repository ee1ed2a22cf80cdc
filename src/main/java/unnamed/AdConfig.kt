package unnamed

/**
 * Fixed ad settings, the same for every ad type.
 */
object AdConfig {
    /** Loaded ads each pool keeps ready. */
    val minPoolSize = 1

    /** Loads of one ad type that may be in flight at once. */
    val requestLimit = 2

    fun poolSize() = minPoolSize

    fun requestLimit() = requestLimit

    /**
     * Interstitial pools use the same size and limit as every other type.
     */
    fun interPoolLimit() = minPoolSize

    fun interRequestLimit() = requestLimit
}
