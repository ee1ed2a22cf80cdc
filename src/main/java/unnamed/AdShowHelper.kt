package unnamed

import android.app.Activity
import android.view.WindowManager

object AdShowHelper {
    /** Full screen while the ad shows; the status bar stays when showBarFlag is set. */
    fun applyFlags(activity: Activity, showBarFlag: Boolean) {
        // Both branches set the flag, so a flag left over from an earlier show is undone.
        if (showBarFlag) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
