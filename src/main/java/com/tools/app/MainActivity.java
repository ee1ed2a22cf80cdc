/*
 * Hosts the Flutter UI and links it to native code over one MethodChannel. configureFlutterEngine
 * registers plugins and creates the channel. Its handler answers Dart calls with fixed strings, or
 * starts and stops the quick-entry notification. In the other direction, onNewIntent reads the
 * click extra that NotificationService puts on its button intents and calls addBillPay,
 * addBillIncome or chart on the Dart side. methodChannel stays null until configureFlutterEngine
 * has run, and clicks that arrive before then are dropped.
 */
package com.tools.app;

import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public final class MainActivity extends FlutterFragmentActivity {

    /**
     * The Dart side must open a channel with this same name, or calls never reach the handler.
     */
    public final String channelName = "ts_flutter_plugin";

    public MethodChannel methodChannel;

    /**
     * Intents without this extra read as 0, which matches none of the values below, so they
     * trigger no Dart call.
     */
    public static final String NOTIFICATION_CLICK_EXTRA = "notification_click";
    /**
     * Values carried in NOTIFICATION_CLICK_EXTRA, one for each notification button.
     */
    public static final int CLICK_ADD_BILL_PAY = 1;
    public static final int CLICK_ADD_BILL_INCOME = 2;
    public static final int CLICK_CHART = 3;

    /**
     * Each matched case replies once and returns, so notImplemented is sent only for a null or
     * unknown method name.
     */
    public static final void handleMethodCall(MainActivity mainActivity, MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        if (method != null) {
            switch (method) {
                case "getChannel":
                    // The context argument is ignored, and "001" is always returned.
                    result.success(mainActivity.getChannel(mainActivity));
                    return;
                case "getProductFlavor":
                    result.success("everyday");
                    return;
                case "getAccessPem":
                    result.success(mainActivity.getAccessPemName());
                    return;
                case "startNotification":
                    NotificationUtils.Companion.startNotification(mainActivity);
                    // true is sent once the call returns; the outcome of starting the notification
                    // is not checked.
                    result.success(true);
                    return;
                case "stopNotification":
                    NotificationUtils.Companion.stopNotification(mainActivity);
                    result.success(true);
                    return;
            }
        }
        result.notImplemented();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), this.channelName);
        methodChannel.setMethodCallHandler((methodCall, result) -> {
            handleMethodCall(this, methodCall, result);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int intExtra = intent.getIntExtra(NOTIFICATION_CLICK_EXTRA, 0);
        if (intExtra == CLICK_ADD_BILL_PAY) {
            // A click that arrives before the channel exists is dropped, not queued.
            if (methodChannel != null) {
                methodChannel.invokeMethod("addBillPay", "from android");
            }
            return;
        }
        if (intExtra == CLICK_ADD_BILL_INCOME) {
            if (methodChannel != null) {
                methodChannel.invokeMethod("addBillIncome", "from android");
            }
            return;
        }
        if (intExtra == CLICK_CHART) {
            if (methodChannel != null) {
                methodChannel.invokeMethod("chart", "from android");
            }
        }
    }


    public final String getAccessPemName() {
        return "com.cstoolsaccount.everyday.cert.pem";
    }

    public final String getChannel(Context context) {
        return "001";
    }



    public final MethodChannel getMethodChannel() {
        return this.methodChannel;
    }

    /**
     * A channel set here is used by onNewIntent. The handler installed in configureFlutterEngine
     * stays on the previous channel.
     */
    public final void setMethodChannel(MethodChannel methodChannel) {
        this.methodChannel = methodChannel;
    }
}
