/*
 * Checks the widget's RemoteViews by inflating them into real views. A drawn widget is read as its
 * visible bar ids, the charge mark and the percent text. Covers one bar per band of ten, opening
 * the settings screen on a tap, and a placed widget that is drawn at once and redrawn after
 * battery changes.
 */
package com.melvinor.odia.talking.battery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    /** The shown bars, the charge mark and the text of a widget's view. */
    List<String> shown(View widget) {
        List<String> shown = new ArrayList<>();
        // Bar ids percent10 to percent100 are looked up by name, since they follow one pattern.
        for (int percent = 10; percent <= 100; percent += 10) {
            int id = device.app.getResources().getIdentifier("percent" + percent, "id", device.app.getPackageName());
            if (widget.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add("percent" + percent);
            }
        }
        if (widget.findViewById(R.id.charge_view).getVisibility() == View.VISIBLE) {
            shown.add("charge");
        }
        shown.add(((TextView) widget.findViewById(R.id.batterytext)).getText().toString());
        return shown;
    }

    View draw(int percent, boolean charging) {
        // apply inflates the RemoteViews into a real view tree that can be queried and clicked.
        return BatteryChangeReceiver.buildWidgetViews(device.app, percent, charging).apply(device.app, null);
    }

    @Test
    public void oneBarForEachBandAndTheChargeMarkWhileCharging() {
        // Bands round up: 95 shows only percent100, 41 shows only percent50, and 0 shows no bar.
        assertEquals(Arrays.asList("percent100", "charge", "95%"), shown(draw(95, true)));
        assertEquals(Arrays.asList("percent50", "41%"), shown(draw(41, false)));
        assertEquals(Arrays.asList("0%"), shown(draw(0, false)));
    }

    @Test
    public void tappingTheWidgetOpensTheScreen() {
        draw(50, false).performClick();
        Intent started = shadowOf(device.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void placedWidgetIsDrawnAndRedrawnOnBatteryChanges() {
        // The state must be sticky before placement, because placing the widget calls onUpdate,
        // which reads it.
        device.battery("usb:41");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(device.app));
        int widget = widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_view);
        assertEquals(Arrays.asList("percent50", "charge", "41%"), shown(widgets.getViewFor(widget)));
        // Runs the service that onUpdate started, so its receiver is registered before the next
        // broadcast redraws the widget.
        device.run();
        device.battery("none:95");
        assertEquals(Arrays.asList("percent100", "95%"), shown(widgets.getViewFor(widget)));
    }
}
