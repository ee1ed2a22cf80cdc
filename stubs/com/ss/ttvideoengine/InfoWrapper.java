// Stand-in for the video engine SDK (it cannot be had here): whether the settings service's
// classes are present.
package com.ss.ttvideoengine;

public final class InfoWrapper {

    public static boolean isCommonSDKExist() {
        try {
            Class.forName("unnamed.SettingsManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
