// Stand-in for the video engine SDK's network layer (it cannot be had here): keeps the retry
// values it is given.
package com.ss.ttvideoengine.net;

public final class TTHTTPNetwork {

    private static volatile int maxRetryTimeOut = -1;
    private static volatile int retryWhenFail = -1;

    public static void setMaxRetryTimeOut(int seconds) {
        maxRetryTimeOut = seconds;
    }

    public static void isRetryWhenFail(int open) {
        retryWhenFail = open;
    }

    public static int getMaxRetryTimeOut() {
        return maxRetryTimeOut;
    }

    public static int getRetryWhenFail() {
        return retryWhenFail;
    }
}
