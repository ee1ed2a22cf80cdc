package unnamed

/**
 * Ad reports; the reporting server can't be had, so each goes to the app's event log.
 */
object AdReportHelper {
    /**
     * One request's outcome: result -1 on load error, 1 on load, 2 on show; adType "5" full screen,
     * "3" interstitial, "2" rewarded.
     */
    fun reportAdResult(requestId: String, result: Int, code: String, sdkName: String, adType: String, cpm: Int) {
        App.log("report-ad requestId=$requestId result=$result code=$code sdk=$sdkName adType=$adType cpm=$cpm")
    }

    /**
     * Logged in the same key=value form as reportAdResult; tests match a line by its prefix, so
     * keep the field order.
     */
    fun reportTotalCpm(sdkName: String, adType: String, cpm: Int, totalCpm: Int) {
        App.log("report-cpm sdk=$sdkName adType=$adType cpm=$cpm totalCpm=$totalCpm")
    }
}
