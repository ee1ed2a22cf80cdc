package unnamed

/**
 * Pool and request-limit events of an ad load; every method has an empty default.
 */
interface AdPeekCallback {
    fun onAdPeekFromPool() {}

    fun onBeforeAdRequest(requestTime: Int) {}

    /**
     * Called with the in-flight cap, 2 from AdConfig, when a request is refused.
     */
    fun onRequestExceedLimit(limit: Int) {}
}
