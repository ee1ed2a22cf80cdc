/*
 * Keeps process-wide playback and network settings in public static fields and refreshes them from
 * settings pushes. getInstance lazily builds one instance, and its constructor registers a
 * SettingsManager listener only when InfoWrapper.isCommonSDKExist() is true. Each pushed JSON
 * object flows through onSettingUpdated into the fields. Three of those values are then forwarded
 * to TTHTTPNetwork and TTVideoEngine. Until the first push arrives, the fields hold their declared
 * defaults.
 */
package com.ss.ttvideoengine.setting;

import com.ss.ttvideoengine.InfoWrapper;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTHTTPNetwork;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SettingsManager;
import unnamed.SettingsUpdateListener;

public class EngineSettingModel {

    private static EngineSettingModel mInstance;

    public static int mBufferTimeOut = 30;
    public static int mEnableExpired = 1;
    public static int mByteVC1Enable = 0;
    public static int mHardwareEnable = 0;
    public static JSONArray mVodTopHostArray = null;
    public static JSONArray mVodTopHostArrayV2 = null;
    public static boolean mUseHostSelect = false;
    /**
     * -1 is both the starting value and the optInt fallback, so it stays until a retry config
     * supplies "is_open".
     */
    public static int mHttpRetryWhenFail = -1;
    public static int mMaxRetryTimeOut = -1;
    public static int mHttpDnsFirst = -1;

    private EngineSettingModel() {
        // Without the SDK no listener exists, and this class never changes the static fields from
        // their defaults.
        if (InfoWrapper.isCommonSDKExist()) {
            SettingsManager.registerListener(new SettingsUpdateListener() {
                @Override
                public void onUpdated(JSONObject jsonObject) {
                    TTVideoEngineLog.d("EngineSettingModel", jsonObject.toString());
                    EngineSettingModel.this.onSettingUpdated(jsonObject);
                }
            });
        }
    }

    public static EngineSettingModel getInstance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two racing threads from each
            // constructing an instance and registering two listeners.
            synchronized (EngineSettingModel.class) {
                if (mInstance == null) {
                    mInstance = new EngineSettingModel();
                }
            }
        }
        return mInstance;
    }

    private void onSettingUpdated(JSONObject settings) {
        // A null or empty object leaves every field as it was.
        if (settings != null && settings.length() > 0) {
            // Absent keys reset fields rather than keep them: an update lacking this key sets 30
            // again even if 45 was stored before, and absent host arrays become null.
            mBufferTimeOut = settings.optInt(TTVideoEngineSettingModel.KEY_BUFFER_TIMEOUT, 30);
            mVodTopHostArray = settings.optJSONArray(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST);
            mVodTopHostArrayV2 = settings.optJSONArray(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST_V2);
            mUseHostSelect = settings.optBoolean(TTVideoEngineSettingModel.KEY_HOST_SETLECT_SWITCH);
            JSONObject retryConfig = settings.optJSONObject(TTVideoEngineSettingModel.KEY_HTTP_RETRY_WHEN_FAIL);
            // With no retry object, both retry fields keep their earlier values, and those are
            // still forwarded below.
            if (retryConfig != null) {
                mHttpRetryWhenFail = retryConfig.optInt("is_open", -1);
                mMaxRetryTimeOut = retryConfig.optInt("time_out_sec", -1);
            }
            mHttpDnsFirst = settings.optInt(TTVideoEngineSettingModel.KEY_HTTP_DNS_FIRST, -1);
            mEnableExpired = settings.optInt(TTVideoEngineSettingModel.KEY_ENABLE_EXPIRED, 1);
            mByteVC1Enable = settings.optInt(TTVideoEngineSettingModel.KEY_BYTEVC1_ENABLE, 0);
            mHardwareEnable = settings.optInt(TTVideoEngineSettingModel.KEY_HARDWARE_ENABLE, 0);
            TTHTTPNetwork.setMaxRetryTimeOut(mMaxRetryTimeOut);
            TTHTTPNetwork.isRetryWhenFail(mHttpRetryWhenFail);
            // Only exactly 1 enables it; the -1 fallback, 0 or 2 all pass false.
            TTVideoEngine.setHTTPDNSFirst(mHttpDnsFirst == 1);
        }
    }
}
