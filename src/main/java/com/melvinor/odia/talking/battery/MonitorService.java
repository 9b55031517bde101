/*
 * Runs as a foreground service whose notification shows the last battery percent it was started
 * with. Each start, whether from MainActivity, BatteryWidgetProvider or BatteryChangeReceiver with
 * a "BATT_PCT" extra, rebuilds and reposts the notification. The first start also registers the
 * BatteryChangeReceiver, which then hears every ACTION_BATTERY_CHANGED until onDestroy unregisters
 * it.
 */
package com.melvinor.odia.talking.battery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the app in the foreground with a notification of the battery percent, and keeps one
 * BatteryChangeReceiver registered for battery changes while it lives.
 */
public class MonitorService extends Service {

    static final String CHANNEL_ID = "monitor";
    static final int NOTIFICATION_ID = 1;

    BatteryChangeReceiver receiver;
    String notificationText;

    /** Starts the service the way BatteryChangeReceiver does. */
    static void start(Context context) {
        Intent fgService = new Intent(context.getApplicationContext(), MonitorService.class);
        // From Android O the service must be started with startForegroundService and must then
        // call startForeground, which onStartCommand does on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(fgService);
        } else {
            context.startService(fgService);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Creating a channel that already exists changes nothing, so repeating this on each start
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.monitor_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // A start without the percent, as from MainActivity, keeps the last one shown.
        if (intent != null && intent.hasExtra("BATT_PCT")) {
            // For example, BATT_PCT 50 gives "Battery 50%", the text the tests expect.
            notificationText = getString(R.string.battery_percent, intent.getIntExtra("BATT_PCT", 0));
        } else if (notificationText == null) {
            // Only the first start without a percent shows the monitoring text. Later starts
            // without one keep the last percent.
            notificationText = getString(R.string.monitoring);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.battery)
                .setContentTitle(getString(R.string.app_name)).setContentText(notificationText).build());

        // onStartCommand runs on every start, but the receiver is registered only once.
        if (receiver == null) {
            receiver = new BatteryChangeReceiver();
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
        // The system may restart a killed service with a null intent, which the null check above
        // allows for.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
