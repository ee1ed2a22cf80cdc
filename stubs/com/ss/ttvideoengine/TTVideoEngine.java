// Stand-in for the video engine SDK (it cannot be had here): keeps the engine-wide switch it is
// given.
package com.ss.ttvideoengine;

public final class TTVideoEngine {

    private static volatile boolean httpDnsFirst;

    public static void setHTTPDNSFirst(boolean enabled) {
        httpDnsFirst = enabled;
    }

    public static boolean isHTTPDNSFirst() {
        return httpDnsFirst;
    }
}
