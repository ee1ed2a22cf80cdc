/*
 * Checks NotificationService's two stages under Robolectric. On create, the service goes to the
 * foreground with id 101 and posts the default notification, which has a title and no expanded
 * view. After a start command, it replaces that notification with the quick-entry layout. Each of
 * that layout's three buttons opens MainActivity with its own click code. Destroying the service
 * takes it out of the foreground.
 */
package com.tools.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the notification posted under NOTIFICATION_ID; posting again under the same id
     * replaces it, so each call sees the latest one.
     */
    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID);
    }

    @Test
    public void createPostsTheDefaultNotificationInTheForegroundUntilDestroyed() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();

        assertEquals(101, shadowOf(controller.get()).getLastForegroundNotificationId());
        // A null expanded view marks the default notification, and the title then comes from the
        // notification_title string.
        assertNull(posted().bigContentView);
        assertEquals(app.getString(R.string.notification_title),
                posted().extras.getString(Notification.EXTRA_TITLE));

        controller.destroy();
        // Destroying the service must end its foreground state.
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
    }

    @Test
    public void startCommandShowsTheQuickEntryLayoutWhoseButtonsOpenMainActivityWithTheirClick() {
        // create alone posts only the default notification; the start command, with flags 0 and
        // start id 1, is the step that posts the quick-entry layout.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);

        Notification notification = posted();
        assertEquals(R.layout.notification_quick_entry, notification.bigContentView.getLayoutId());
        // Inflating the RemoteViews into a real view lets the test click each button and catch the
        // activity intent that button fires.
        View view = notification.bigContentView.apply(app, new FrameLayout(app));
        int[] buttons = {R.id.add_bill_pay, R.id.add_bill_income, R.id.chart};
        for (int i = 0; i < buttons.length; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            // The buttons map in order to click codes 1, 2 and 3: add_bill_pay, add_bill_income
            // and chart.
            assertEquals(i + 1, opened.getIntExtra(MainActivity.NOTIFICATION_CLICK_EXTRA, 0));
        }
    }
}
