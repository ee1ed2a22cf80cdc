/*
 * Runs a foreground service whose ongoing notification offers three quick-entry buttons that
 * reopen MainActivity. onCreate runs before any onStartCommand, when bigRemoteViews is still null,
 * so the service enters the foreground with the default notification. Each onStartCommand then
 * wires the button views and rebuilds the notification with them. Every button intent carries a
 * NOTIFICATION_CLICK_EXTRA value (1, 2 or 3), which MainActivity.onNewIntent turns into a Dart
 * call.
 */
package com.tools.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

public final class NotificationService extends Service {

    /**
     * startForeground and notify share this ID, so each rebuild replaces the one notification
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 101;

    public Notification notification;
    /**
     * Stays null until setupRemoteViews runs, and this decides which builder showNotification
     * uses.
     */
    public RemoteViews bigRemoteViews;
    public NotificationUtils notificationUtils;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化前台服务通知
        showNotification();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止前台服务
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 初始化远程视图并创建通知
        setupRemoteViews();
        showNotification();
        // START_STICKY lets the system recreate the service after it is killed. The intent is
        // never read, so a restart with a null intent still rebuilds the same notification.
        return START_STICKY;
    }

    public final void setupRemoteViews() {
        // 设置远程视图的布局资源
        bigRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_quick_entry);

        // 设置点击事件
        Intent clickIntent = new Intent(this, MainActivity.class);
        clickIntent.putExtra(MainActivity.NOTIFICATION_CLICK_EXTRA, MainActivity.CLICK_ADD_BILL_PAY);
        // Android 12 (S) and later require an explicit mutability flag. Older versions use
        // FLAG_UPDATE_CURRENT so the extra is refreshed on an existing PendingIntent.
        PendingIntent addPayIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(this, 1, clickIntent, PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        bigRemoteViews.setOnClickPendingIntent(R.id.add_bill_pay, addPayIntent);

        Intent clickIntent2 = new Intent(this, MainActivity.class);
        clickIntent2.putExtra(MainActivity.NOTIFICATION_CLICK_EXTRA, MainActivity.CLICK_ADD_BILL_INCOME);
        // Request codes 1, 2 and 3 keep the three PendingIntents distinct. Intent matching ignores
        // extras, so with one shared code every button would carry the last value set.
        PendingIntent addIncomeIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(this, 2, clickIntent2, PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, 2, clickIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        bigRemoteViews.setOnClickPendingIntent(R.id.add_bill_income, addIncomeIntent);

        Intent clickIntent3 = new Intent(this, MainActivity.class);
        clickIntent3.putExtra(MainActivity.NOTIFICATION_CLICK_EXTRA, MainActivity.CLICK_CHART);
        PendingIntent chartIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(this, 3, clickIntent3, PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(this, 3, clickIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
        bigRemoteViews.setOnClickPendingIntent(R.id.chart, chartIntent);
    }

    public final void showNotification() {
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils(this);
        }
        // 创建通知
        // Pending Intent
        Intent notifyIntent = new Intent(this, MainActivity.class);
        // The content intent uses request code 0 and carries no extra. If it reaches onNewIntent,
        // the extra reads as 0 and no Dart call is made.
        PendingIntent notifyPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notifyPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notifyIntent,
                    PendingIntent.FLAG_IMMUTABLE // 使用 FLAG_IMMUTABLE
            );
        } else {
            notifyPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        // setup Notification
        if (bigRemoteViews != null) {
            notification = notificationUtils.buildNotification(
                    bigRemoteViews,
                    bigRemoteViews,
                    notifyPendingIntent
            );
        } else {
            notification = notificationUtils.buildDefaultNotification();
        }
        // When called from onStartCommand, this replaces the default notification posted by
        // startForeground under the same ID.
        notificationUtils.getNotificationManager().notify(NOTIFICATION_ID, notification);
    }
}
