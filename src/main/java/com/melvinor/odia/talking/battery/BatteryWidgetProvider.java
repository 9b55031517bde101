/*
 * Draws each placed widget from the last sticky battery broadcast whenever the system asks for an
 * update, using BatteryChangeReceiver.buildWidgetViews for the views. It then starts
 * MonitorService, whose registered BatteryChangeReceiver redraws the widget on later battery
 * changes. If no battery broadcast has been sent yet, the widget is left undrawn but the service
 * still starts.
 */
package com.melvinor.odia.talking.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The home-screen widget. It is drawn at once from the sticky battery intent, then redrawn by
 * BatteryChangeReceiver, which MonitorService keeps registered.
 */
public class BatteryWidgetProvider extends AppWidgetProvider {

    /**
     * Finds every placed widget of this provider by its component name, so all of them can be
     * redrawn together.
     */
    static int[] getAppWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, BatteryWidgetProvider.class));
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // Integer math truncates: level 82 on scale 200 gives 8200 / 200 = 41.
            int percent = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                    / battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            appWidgetManager.updateAppWidget(appWidgetIds,
                    BatteryChangeReceiver.buildWidgetViews(context, percent, charging));
        }
        // Started on every update, so battery changes keep reaching the widget.
        MonitorService.start(context);
    }
}
