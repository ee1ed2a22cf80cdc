/*
 * Checks that SettingsManager.update copies a JSON object into EngineSettingModel's static fields.
 * It also checks that update passes the retry setting on to TTHTTPNetwork and the DNS-first
 * setting on to TTVideoEngine. Before each test, the model is created and updated with everyKey.
 * The tests then show three cases: a full update sets every field, an empty object changes
 * nothing, and a non-empty update that lacks some keys resets those fields to their defaults. That
 * last update still sends the earlier retry values again.
 */
package com.ss.ttvideoengine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.net.TTHTTPNetwork;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class EngineSettingModelTest {

    /**
     * Every key gets a value that differs from its default, so each assert can tell an applied
     * value from an untouched one. The retry setting comes as an object holding is_open and
     * time_out_sec.
     */
    private final JSONObject everyKey = new JSONObject()
            .put(TTVideoEngineSettingModel.KEY_BUFFER_TIMEOUT, 45)
            .put(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST, new JSONArray().put("a.example"))
            .put(TTVideoEngineSettingModel.KEY_VOD_TOP_HOST_V2, new JSONArray().put("b.example"))
            .put(TTVideoEngineSettingModel.KEY_HOST_SETLECT_SWITCH, true)
            .put(TTVideoEngineSettingModel.KEY_HTTP_RETRY_WHEN_FAIL, new JSONObject().put("is_open", 1).put("time_out_sec", 7))
            .put(TTVideoEngineSettingModel.KEY_HTTP_DNS_FIRST, 1)
            .put(TTVideoEngineSettingModel.KEY_ENABLE_EXPIRED, 0)
            .put(TTVideoEngineSettingModel.KEY_BYTEVC1_ENABLE, 1)
            .put(TTVideoEngineSettingModel.KEY_HARDWARE_ENABLE, 1);

    public EngineSettingModelTest() throws Exception {
    }

    @Before
    public void registerAndApplyEveryKey() {
        // getInstance runs before update, so the model exists when the settings arrive.
        EngineSettingModel.getInstance();
        SettingsManager.update(everyKey);
    }

    @Test
    public void anUpdateSetsEveryFieldAndPushesRetryAndHttpDnsFirst() {
        // The retry object splits into two fields: is_open 1 gives mHttpRetryWhenFail 1, and
        // time_out_sec 7 gives mMaxRetryTimeOut 7. The same two values are then read back from
        // TTHTTPNetwork.
        assertEquals(45, EngineSettingModel.mBufferTimeOut);
        assertEquals("a.example", EngineSettingModel.mVodTopHostArray.optString(0));
        assertEquals("b.example", EngineSettingModel.mVodTopHostArrayV2.optString(0));
        assertTrue(EngineSettingModel.mUseHostSelect);
        assertEquals(1, EngineSettingModel.mHttpRetryWhenFail);
        assertEquals(7, EngineSettingModel.mMaxRetryTimeOut);
        assertEquals(1, EngineSettingModel.mHttpDnsFirst);
        assertEquals(0, EngineSettingModel.mEnableExpired);
        assertEquals(1, EngineSettingModel.mByteVC1Enable);
        assertEquals(1, EngineSettingModel.mHardwareEnable);
        assertEquals(1, TTHTTPNetwork.getRetryWhenFail());
        assertEquals(7, TTHTTPNetwork.getMaxRetryTimeOut());
        // KEY_HTTP_DNS_FIRST set to 1 turns HTTP DNS first on in the engine.
        assertTrue(TTVideoEngine.isHTTPDNSFirst());
    }

    @Test
    public void anEmptyUpdateChangesNothing() {
        // An object with no keys leaves the fields and the sent values exactly as the @Before
        // update left them.
        SettingsManager.update(new JSONObject());

        assertEquals(45, EngineSettingModel.mBufferTimeOut);
        assertEquals(7, EngineSettingModel.mMaxRetryTimeOut);
        assertTrue(TTVideoEngine.isHTTPDNSFirst());
    }

    @Test
    public void anUpdateWithoutRetryResendsTheEarlierRetryAndOnlyExactly1IsHttpDnsFirst() throws Exception {
        // Zeroing both network values first proves that the 7 and 1 read below were sent again by
        // this update and are not leftovers.
        TTHTTPNetwork.setMaxRetryTimeOut(0);
        TTHTTPNetwork.isRetryWhenFail(0);

        // The value 2 is stored as it is in mHttpDnsFirst, but only the exact value 1 turns DNS
        // first on.
        SettingsManager.update(new JSONObject().put(TTVideoEngineSettingModel.KEY_HTTP_DNS_FIRST, 2));

        assertEquals(7, TTHTTPNetwork.getMaxRetryTimeOut());
        assertEquals(1, TTHTTPNetwork.getRetryWhenFail());
        assertEquals(2, EngineSettingModel.mHttpDnsFirst);
        assertFalse(TTVideoEngine.isHTTPDNSFirst());
        // keys left out take their defaults
        assertEquals(30, EngineSettingModel.mBufferTimeOut);
    }
}
