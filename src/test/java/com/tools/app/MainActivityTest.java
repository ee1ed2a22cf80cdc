/*
 * Drives MainActivity under Robolectric and plays the Dart side of the ts_flutter_plugin method
 * channel through the engine's DartExecutor. One group of tests calls from Dart and checks the
 * answers, including start and stop of NotificationService. Another group sends intents to the
 * activity and checks what reaches Dart. A click code stored under NOTIFICATION_CLICK_EXTRA
 * becomes one method call whose argument is "from android". A click that arrives before setup has
 * configured the engine is dropped. Each test gets a fresh controller, and every Dart call is made
 * after setup.
 */
package com.tools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The channel every test calls on and reads received calls from.
     */
    private static final String CHANNEL = "ts_flutter_plugin";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    /**
     * Reads the engine again on each call; the tests call it only after setup has configured the
     * activity.
     */
    private DartExecutor dart() {
        return controller.get().getFlutterEngine().getDartExecutor();
    }

    /**
     * Builds the intent a notification button sends, with the click code which under
     * NOTIFICATION_CLICK_EXTRA.
     */
    private Intent click(int which) {
        return new Intent(app, MainActivity.class).putExtra(MainActivity.NOTIFICATION_CLICK_EXTRA, which);
    }

    /**
     * Turns each call Dart received into "method:arguments", for example addBillPay:from android,
     * so the order and the payload can be compared as one list.
     */
    private List<String> receivedByDart() {
        List<String> received = new ArrayList<>();
        for (MethodCall call : dart().invokedOnDart(CHANNEL)) {
            received.add(call.method + ":" + call.arguments);
        }
        return received;
    }

    @Test
    public void appStartConfiguresTheEngineAndItsChannel() {
        controller.setup();

        // RuntimeEnvironment supplies the manifest's application class, so this checks that
        // MainApplication is the class the app starts with.
        assertTrue(app instanceof MainApplication);
        // getChannel answers "001", the same fixed value that AppConfig.getChannel returns.
        assertEquals("001", dart().callFromDart(CHANNEL, "getChannel", null));
    }

    @Test
    public void channelAnswersKnownNamesAndNotImplementedOtherwise() {
        controller.setup();

        assertEquals("everyday", dart().callFromDart(CHANNEL, "getProductFlavor", null));
        assertEquals("com.cstoolsaccount.everyday.cert.pem", dart().callFromDart(CHANNEL, "getAccessPem", null));
        // An unknown method name and a null name both get NOT_IMPLEMENTED rather than an
        // exception.
        assertSame(DartExecutor.NOT_IMPLEMENTED, dart().callFromDart(CHANNEL, "getVersion", null));
        assertSame(DartExecutor.NOT_IMPLEMENTED, dart().callFromDart(CHANNEL, null, null));
    }

    @Test
    public void notificationOnOffStartsAndStopsTheService() {
        controller.setup();

        // Each call answers true and is seen as a start, and then a stop, of NotificationService.
        assertEquals(true, dart().callFromDart(CHANNEL, "startNotification", null));
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(true, dart().callFromDart(CHANNEL, "stopNotification", null));
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationClicksReachDartAndOtherIntentsDoNot() {
        controller.setup();

        // An intent without the click extra sends nothing to Dart.
        controller.newIntent(new Intent(app, MainActivity.class));
        assertTrue(receivedByDart().isEmpty());

        controller.newIntent(click(MainActivity.CLICK_ADD_BILL_PAY));
        controller.newIntent(click(MainActivity.CLICK_ADD_BILL_INCOME));
        controller.newIntent(click(MainActivity.CLICK_CHART));
        // Three clicks produce three calls, in the order they were sent.
        assertEquals(List.of("addBillPay:from android", "addBillIncome:from android", "chart:from android"),
                receivedByDart());
    }

    @Test
    public void clickBeforeTheEngineIsConfiguredIsDropped() {
        // The click reaches onNewIntent while methodChannel is still null, and setup later does
        // not replay it.
        controller.get().onNewIntent(click(MainActivity.CLICK_CHART));

        assertNull(controller.get().methodChannel);
        controller.setup();
        assertTrue(receivedByDart().isEmpty());
    }
}
