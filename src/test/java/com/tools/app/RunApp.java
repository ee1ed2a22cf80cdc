package com.tools.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/**
 * Starts the app in Robolectric, its host here, and plays the Dart side: not a test (its name keeps
 * it out of the plain test run). Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    private static final String CHANNEL = "ts_flutter_plugin";

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // setup() runs create through resume, so the engine and channel exist before Dart calls.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        DartExecutor dart = activity.get().getFlutterEngine().getDartExecutor();

        for (String method : new String[]{"getChannel", "getProductFlavor", "getAccessPem", "getUserName", "startNotification"}) {
            System.out.println("Dart calls " + method + " -> " + dart.callFromDart(CHANNEL, method, null));
        }
        // the system starts the service that startNotification asked for
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records the start; building the service from that same intent runs it.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID);
        // If this prints false, the bigContentView read below throws.
        System.out.println("notification " + NotificationService.NOTIFICATION_ID + " posted: " + (notification != null));

        // press each button: its intent goes to the running activity
        View buttons = notification.bigContentView.apply(app, new FrameLayout(app));
        for (int id : new int[]{R.id.add_bill_pay, R.id.add_bill_income, R.id.chart}) {
            buttons.findViewById(id).performClick();
            // Robolectric only records the started activity; newIntent hands it to the activity
            // already running.
            activity.newIntent(shadowOf(app).getNextStartedActivity());
        }
        for (MethodCall call : dart.invokedOnDart(CHANNEL)) {
            System.out.println("Dart received " + call.method + "(\"" + call.arguments + "\")");
        }
        // Stop last, so the notification stays up while its buttons are pressed.
        System.out.println("Dart calls stopNotification -> " + dart.callFromDart(CHANNEL, "stopNotification", null));
    }
}
