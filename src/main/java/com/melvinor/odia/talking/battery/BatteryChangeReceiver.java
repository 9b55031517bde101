/*
 * Handles a battery broadcast by working out the percentage and charge state, refreshing the
 * activity UI and the home-screen widget, starting MonitorService when the percentage moves, and
 * building a list of voice clips to play. Announcement settings come from the shared-preferences
 * file named after the package plus "_PREF", which the activity's settings listeners write.
 * Counters in that file throttle repeated full, low and critical reminders. The static flags
 * chargingAnnounced and disconnectAnnounced, together with the stored DISCON_ANN, record whether
 * the current plug or unplug event has already been voiced. Clips are raw resources looked up by
 * language prefix and played in order through playClips and PlaybackCompletionListener, which
 * share currentIndex.
 */
package com.melvinor.odia.talking.battery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class BatteryChangeReceiver extends BroadcastReceiver {

    /**
     * Percentage seen by the previous onReceive on this instance, starting at 0. Level
     * announcements and the service start fire only when the new value differs, so a repeated
     * broadcast at the same level stays silent.
     */
    int lastBatteryPct;
    /**
     * Static, so these flags are shared by every receiver instance in the process, whereas
     * lastBatteryPct, player and currentIndex belong to one instance.
     */
    static boolean chargingAnnounced = false;
    static boolean disconnectAnnounced = false;

    /**
     * player is the clip now playing. currentIndex is its position in the playlist and is advanced
     * by PlaybackCompletionListener.
     */
    MediaPlayer player;
    int currentIndex;

    /**
     * At both call sites batteryPct is a non-zero multiple of the announce frequency (5, 10 or
     * 20), so percent % 5 is 0 and the value comes back unchanged; for example, 45 selects the
     * "_bt_45" clip.
     */
    private int mapPercentToClip(int percent) {

        if (percent % 5 != 0) {
            int remainder = percent / 5;

            if (remainder < 3) {
                percent = percent - remainder;
            } else {
                percent = percent + (5 - remainder);
            }
        }

        return percent;
    }

    /**
     * Shows exactly one level overlay per ten-point band, with the upper bound inclusive: 85 and
     * 90 both show percent90, while 91 shows percent100. A percentage of 0 shows none. Being
     * static, this method needs no receiver instance.
     */
    public static RemoteViews buildWidgetViews(Context context, int percent, boolean isCharging) {

        RemoteViews widgetViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_view);

        widgetViews.setImageViewResource(R.id.battery_view, R.drawable.battery);

        widgetViews.setViewVisibility(R.id.percent100, (percent <= 100 && percent > 90) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent90, (percent <= 90 && percent > 80) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent80, (percent <= 80 && percent > 70) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent70, (percent <= 70 && percent > 60) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent60, (percent <= 60 && percent > 50) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent50, (percent <= 50 && percent > 40) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent40, (percent <= 40 && percent > 30) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent30, (percent <= 30 && percent > 20) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent20, (percent <= 20 && percent > 10) ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setViewVisibility(R.id.percent10, (percent <= 10 && percent > 0) ? View.VISIBLE : View.INVISIBLE);

        // The charge icon follows isCharging, which is also true when the status is full.
        widgetViews.setViewVisibility(R.id.charge_view, isCharging ? View.VISIBLE : View.INVISIBLE);

        widgetViews.setTextViewText(R.id.batterytext, percent + "%");

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, new Intent(context, MainActivity.class), 0);
        // Tapping the widget root opens MainActivity.
        widgetViews.setOnClickPendingIntent(R.id.widget_view, pendingIntent);

        return widgetViews;
    }

    /**
     * Plays clipIds[currentIndex], so the caller must first set currentIndex to a valid position;
     * onReceive resets it to 0 before the first call.
     */
    final void playClips(Context context, List<Integer> clipIds) {

        player = MediaPlayer.create(context.getApplicationContext(),
                clipIds.get(currentIndex));

        player.start();

        // The completion listener keeps the same list, so it can advance currentIndex and call
        // back here for the next clip until the list runs out.
        player.setOnCompletionListener(new PlaybackCompletionListener(this, clipIds, context));
    }

    /**
     * Reads the counter (1 if unset), stores count + 1 and returns true on the first call or when
     * the count is a multiple of frequency. With frequency 4, counts 1 through 8 give true at 1, 4
     * and 8. The callers reset these counters to 1.
     */
    public boolean shouldAnnounce(SharedPreferences prefs, String key, int frequency) {

        int count = prefs.getInt(key, 1);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, (count + 1));
        editor.commit();

        return (count == 1 || count % frequency == 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // the package name is our unique id
        // for getting/setting shared prefs
        String packageName = context.getPackageName();

        // BillingHelper.markPremium writes to this same preferences file name.
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(packageName + "_PREF", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        Context appContext = context.getApplicationContext();

        // current battery percentage
        int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Integer division truncates: level 57 with scale 100 gives 57, and level 199 with scale
        // 200 gives 99.
        int batteryPct = batteryLevel * 100 / batteryScale;

        if (batteryPct > 100) {
            batteryPct = 100;
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // A full battery counts as charging, so the connect branch and the full reminder run while
        // plugged in at 100.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);

        // The plug value is compared exactly, so any other plug type leaves both flags false.
        boolean acCharge = (plug == BatteryManager.BATTERY_PLUGGED_AC);
        boolean usbCharge = (plug == BatteryManager.BATTERY_PLUGGED_USB);

        MainActivity.updateBatteryUi();

        // Declare and initialize intent for service
        Intent fgService = new Intent(context.getApplicationContext(), MonitorService.class);
        // Specify required action
        fgService.putExtra("SOURCE", "FROM_BROADCASTER");
        // The service receives the computed percentage and the SOURCE marker as extras.
        fgService.putExtra("BATT_PCT", batteryPct);

        // only if battery % has changed from last time, start monitor service
        if (lastBatteryPct != batteryPct) {
            // Based on Android version, call startForegroundService() or startService()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(fgService);
            } else {
                context.startService(fgService);
            }
        }

        // UPDATE WIDGET
        RemoteViews views = buildWidgetViews(context, batteryPct, isCharging);

        // The widget is refreshed on every broadcast, even when the percentage has not changed.
        int[] appWidgetIds = BatteryWidgetProvider.getAppWidgetIds(context);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // END UPDATE WIDGET

        boolean shouldAnnounceUsb = prefs.getBoolean("USB_CONN_ANN", true);
        // Every toggle defaults to true when unset; the four toggle listeners in the activity
        // write these keys.
        boolean shouldAnnounceAc = prefs.getBoolean("AC_CONN_ANN", true);
        boolean shouldAnnounceLowBatt = prefs.getBoolean("LOW_BT_ANN", true);
        boolean shouldAnnounceFullBatt = prefs.getBoolean("FULL_BT_ANN", true);
        // LanguageChangeListener stores 1 for the radio_lang_bn button, which selects the "od"
        // clip prefix; any other value selects "en".
        int pref_lang = prefs.getInt("ANN_LANG", 1);
        String appAnnounceLang = (pref_lang == 1) ? "od" : "en";

        // FrequencyChangeListener stores codes 1 to 4. Codes 1, 2 and 3 map to every 5, 10 and 20
        // percent. Code 4, or any unknown code, keeps 5 as the step, but code 4 also turns level
        // announcements off through shouldAnnounceNormal.
        int appAnnouncePref = prefs.getInt("ANN_FREQ", 1);
        int appAnnounceFreq = 5;
        if (appAnnouncePref == 1) {
            appAnnounceFreq = 5;
        } else if (appAnnouncePref == 2) {
            appAnnounceFreq = 10;
        } else if (appAnnouncePref == 3) {
            appAnnounceFreq = 20;
        }

        boolean shouldAnnounceNormal = (appAnnouncePref != 4);

        // Clips play in the order they are added here.
        List<Integer> playlist = new ArrayList<>();

        // CHARGING STARTED
        if (isCharging) {

            // The first charging broadcast since the last handled disconnect takes this branch;
            // later ones go to the level and full checks.
            if (!chargingAnnounced) {

                // The plug type is saved, even when its announcement is off, so the later
                // disconnect announcement can name the right source, because EXTRA_PLUGGED no
                // longer reports it once unplugged.
                editor.putString("PLUG_TYPE", usbCharge ? "USB" : acCharge ? "AC" : "");

                // Because the plug value holds a single type, at most one of usbCharge and
                // acCharge is true.
                if (usbCharge && shouldAnnounceUsb) {

                    int resIdUsb = context.getApplicationContext().getResources().getIdentifier(
                            appAnnounceLang + "_usb_connected",
                            "raw",
                            context.getApplicationContext().getPackageName());
                    playlist.add(resIdUsb);

                } else if (acCharge && shouldAnnounceAc) {

                    int resIdCharger = context.getApplicationContext().getResources().getIdentifier(
                            appAnnounceLang + "_charger_connected",
                            "raw",
                            context.getApplicationContext().getPackageName());
                    playlist.add(resIdCharger);
                }

                // The flags are set even when no clip was added, so a muted connect is still
                // handled only once. Writing DISCON_ANN as false sends the next non-charging
                // broadcast to the disconnect announcement.
                chargingAnnounced = true;
                disconnectAnnounced = false;
                editor.putBoolean("DISCON_ANN", disconnectAnnounced);

            } else {
                // A level announcement needs announcements enabled, a changed percentage and a
                // non-zero multiple of the step. With step 10, 60 qualifies and 65 does not; 0
                // never qualifies.
                if (shouldAnnounceNormal
                        && lastBatteryPct != batteryPct
                        && (batteryPct != 0 && (batteryPct % appAnnounceFreq == 0))) {

                    int resIdBtLevel = context.getApplicationContext().getResources().getIdentifier(
                            appAnnounceLang + "_battery_level",
                            "raw",
                            context.getApplicationContext().getPackageName());
                    playlist.add(resIdBtLevel);

                    // For example, language "od" at 60 percent looks up "od_bt_60".
                    int btMappedLevel = mapPercentToClip(batteryPct);
                    int resIdBtPercent = context.getApplicationContext().getResources().getIdentifier(
                            appAnnounceLang + "_bt_" + btMappedLevel,
                            "raw",
                            context.getApplicationContext().getPackageName());
                    playlist.add(resIdBtPercent);
                }

                if (shouldAnnounceFullBatt
                        && batteryPct == 100) {

                    // FULL_REMINDER with frequency 4 voices the 1st, 4th, 8th and later multiples
                    // among the charging broadcasts that arrive at 100 percent. The disconnect
                    // path resets this counter to 1.
                    boolean shouldAnnounceFull = shouldAnnounce(prefs, "FULL_REMINDER", 4);

                    if (shouldAnnounceFull) {
                        int resIdBtFull = appContext.getResources().getIdentifier(
                                appAnnounceLang + "_battery_full",
                                "raw",
                                appContext.getPackageName());
                        playlist.add(resIdBtFull);
                    }
                }
            }

            // always reset the flags and counters if charging is underway
            editor.putInt("LOW_REMINDER", 1);
            editor.putInt("CRIT_REMINDER", 1);
            // This commit saves PLUG_TYPE, DISCON_ANN and the counter resets together.
            editor.commit();
        }

        // DISCONNECTED
        else {
            // we did already announce that plug was disconnected
            if (prefs.getBoolean("DISCON_ANN", true)) {
                // DISCON_ANN defaults to true when unset, so with no stored value a disconnect is
                // treated as already announced and only the level and low checks run.
                if (shouldAnnounceNormal
                        && lastBatteryPct != batteryPct
                        && (batteryPct != 0 && (batteryPct % appAnnounceFreq == 0))) {

                    int resIdBtLevel = appContext.getResources().getIdentifier(
                            appAnnounceLang + "_battery_level",
                            "raw",
                            appContext.getPackageName());
                    playlist.add(resIdBtLevel);

                    int btMappedLevel = mapPercentToClip(batteryPct);
                    int resIdBtPercent = appContext.getResources().getIdentifier(
                            appAnnounceLang + "_bt_" + btMappedLevel,
                            "raw",
                            appContext.getPackageName());
                    playlist.add(resIdBtPercent);
                }

                // LOW BATTERY
                if (shouldAnnounceLowBatt
                        && (4 <= batteryPct && batteryPct <= 15)) {

                    // LOW_REMINDER with frequency 10 voices the 1st, 10th, 20th and later
                    // qualifying broadcasts between 4 and 15 percent. The charging path resets it
                    // to 1.
                    boolean shouldAnnounceLow = shouldAnnounce(prefs, "LOW_REMINDER", 10);

                    if (shouldAnnounceLow) {
                        int resIdBtLow = appContext.getResources().getIdentifier(
                                appAnnounceLang + "_battery_low",
                                "raw",
                                appContext.getPackageName());
                        playlist.add(resIdBtLow);
                    }
                }

                // CRITICAL
                if (shouldAnnounceLowBatt
                        && (batteryPct <= 3)) {

                    // The critical range of 3 percent or less includes 0. It uses the same
                    // LOW_BT_ANN toggle as the low warning, and CRIT_REMINDER with frequency 4.
                    boolean shouldAnnounceCrit = shouldAnnounce(prefs, "CRIT_REMINDER", 4);

                    if (shouldAnnounceCrit) {
                        // The fixed bt_critical clip plays first, before the language-specific
                        // critical message.
                        playlist.add(R.raw.bt_critical);

                        int resIdBtCrit = appContext.getResources().getIdentifier(
                                appAnnounceLang + "_battery_critical",
                                "raw",
                                appContext.getPackageName());
                        playlist.add(resIdBtCrit);
                    }
                }

            } else {
                // Defaults to "USB" if no plug was ever stored. The empty value saved for other
                // plug types matches neither branch, so nothing is voiced.
                String plugType = prefs.getString("PLUG_TYPE", "USB");

                if (plugType.equals("USB") && shouldAnnounceUsb) {

                    int resIdUsb = appContext.getResources().getIdentifier(
                            appAnnounceLang + "_usb_disconnected",
                            "raw",
                            appContext.getPackageName());
                    playlist.add(resIdUsb);

                } else if (plugType.equals("AC") && shouldAnnounceAc) {

                    int resIdAc = appContext.getResources().getIdentifier(
                            appAnnounceLang + "_charger_disconnected",
                            "raw",
                            appContext.getPackageName());
                    playlist.add(resIdAc);

                }

                // This marks the unplug as handled; the next charging broadcast takes the connect
                // branch again because chargingAnnounced is now false.
                disconnectAnnounced = true;
                chargingAnnounced = false;
                editor.putBoolean("DISCON_ANN", disconnectAnnounced);
            }

            // the full battery counter starts again with the next charging session
            editor.putInt("FULL_REMINDER", 1);

            // whether we announce or not, we commit
            editor.commit();
        }

        // Updated only after every comparison above, so those checks always compare against the
        // previous broadcast.
        lastBatteryPct = batteryPct;

        if (!playlist.isEmpty()) {
            // A new announcement stops one that is still playing, so clips never overlap.
            if (player != null) {
                player.release();
            }
            // A new list always starts from its first clip.
            currentIndex = 0;
            playClips(context, playlist);
        }
    }
}
