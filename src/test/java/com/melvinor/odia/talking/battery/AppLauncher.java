package com.melvinor.odia.talking.battery;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Starts the app on Robolectric, its host, as a device would: the first battery state is the sticky
 * broadcast before the app opens, then MainActivity opens, one widget is placed, and the other
 * states of -Dbattery follow. Run by the README's start command; surefire's patterns skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        // -Dbattery is a comma-separated list of states such as "usb:45". The first state is sent
        // before the app opens.
        String[] states = System.getProperty("battery", "usb:45,usb:50,none:50,none:15").split(",");
        Device device = new Device();
        // The first state is sent before the activity is built, so the screen and widget find it
        // sticky.
        device.battery(states[0]);
        Intent launch = device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(device.app));
        int widget = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_view);
        for (int index = 0; index < states.length; ++index) {
            // The first state is already sticky. Only the monitor that the screen started is run.
            if (index == 0) {
                device.run();
            } else {
                device.battery(states[index]);
            }
            // Prints, for each state, the clips and what the screen, notification and widget show.
            System.out.println(states[index] + ": clips " + device.clips()
                    + " | screen: " + ((TextView) activity.findViewById(R.id.battery_level)).getText()
                    + " | notification: " + device.notificationText()
                    + " | widget: " + ((TextView) widgets.getViewFor(widget).findViewById(R.id.batterytext)).getText());
        }
    }
}
