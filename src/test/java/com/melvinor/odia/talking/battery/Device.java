package com.melvinor.odia.talking.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the device's part for the tests and AppLauncher: a new process, the sticky battery
 * broadcast, the services that the app starts, and the clips' playback.
 */
class Device {

    /** Every generated clip in res/raw plays for 0.1 s. */
    static final int CLIP_MS = 100;

    /**
     * Robolectric gives each test a fresh application.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file MainActivity opens. Mode 0 is MODE_PRIVATE.
     */
    final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_PREF", 0);
    final List<ShadowMediaPlayer> players = new ArrayList<>();
    ServiceController<MonitorService> monitor;

    Device() {
        // These statics outlive a test in the same JVM, so every new Device resets them.
        BatteryChangeReceiver.chargingAnnounced = false;
        BatteryChangeReceiver.disconnectAnnounced = false;
        MainActivity.openActivity = null;
        // Every clip reports 100 ms, so playback ends within the run below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // Records each player as it is created, so clips() keeps play order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Sends a state such as "usb:45" (plug usb, ac or none, and percent) as the sticky battery broadcast. */
    void battery(String state) {
        String[] parts = state.split(":");
        int percent = Integer.parseInt(parts[1]);
        // Any plug name other than usb or ac means unplugged (0).
        int plug = parts[0].equals("usb") ? BatteryManager.BATTERY_PLUGGED_USB
                : parts[0].equals("ac") ? BatteryManager.BATTERY_PLUGGED_AC : 0;
        // A plugged battery reads full at exactly 100 and charging below. Unplugged always reads
        // discharging.
        int status = plug == 0 ? BatteryManager.BATTERY_STATUS_DISCHARGING
                : percent == 100 ? BatteryManager.BATTERY_STATUS_FULL : BatteryManager.BATTERY_STATUS_CHARGING;
        // The broadcast is sticky, so the registered receiver hears it and a later
        // registerReceiver(null, ...) returns it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plug).putExtra(BatteryManager.EXTRA_STATUS, status));
        run();
    }

    /** Runs the services that the app started, then the main looper past the clips. */
    void run() {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records started services. This runs each one in order on a single
        // controller, so there is only ever one service instance.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (monitor == null) {
                monitor = Robolectric.buildService(MonitorService.class, started).create();
            }
            monitor.withIntent(started).startCommand(0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Ten seconds of main-looper time lets queued clips, 100 ms each, finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The clips played since the last call, in order, by resource name. */
    List<String> clips() {
        List<String> names = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            names.add(app.getResources().getResourceEntryName(player.getSourceResId()));
        }
        // Cleared, so the next call returns only newer clips.
        players.clear();
        return names;
    }

    String notificationText() {
        // Valid only after run has created the monitor, since monitor is null until then.
        Notification notification = shadowOf(monitor.get()).getLastForegroundNotification();
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
