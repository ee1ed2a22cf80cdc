// Stand-in for the video engine SDK's log (it cannot be had here): to android.util.Log.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public final class TTVideoEngineLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
