/*
 * Drives the real monitor through battery states played by Device. After each state it checks the
 * exact list of clip names played. Covers plug announcements, level steps under ANN_FREQ, the
 * full, low and critical alerts, and the language and switch settings.
 */
package com.melvinor.odia.talking.battery;

import static org.junit.Assert.assertEquals;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    Device device;

    @Before
    public void setUp() {
        device = new Device();
    }

    /** The battery is in the given state when the app starts its monitor. */
    void monitor(String state) {
        // The state is sticky before the service starts, so registering the receiver delivers it
        // as the first broadcast.
        device.battery(state);
        MonitorService.start(device.app);
        device.run();
    }

    void expect(String state, String... clips) {
        device.battery(state);
        // The state is the assertion message, to name the failing step. clips() also clears the
        // list, so each expect sees only that state's clips.
        assertEquals(state, Arrays.asList(clips), device.clips());
    }

    @Test
    public void plugsAreAnnouncedOncePerChargingSession() {
        monitor("none:47");
        // Starting unplugged at a level that is no announcement step plays nothing.
        assertEquals(Collections.emptyList(), device.clips());
        expect("usb:48", "od_usb_connected");
        expect("usb:49");
        expect("none:49", "od_usb_disconnected");
        expect("ac:49", "od_charger_connected");
        expect("ac:49");
        expect("none:49", "od_charger_disconnected");
    }

    @Test
    public void levelsFollowTheFrequencyAndTheNotificationShowsThem() {
        monitor("usb:48");
        // Drops the clips of the plugged start, so only later steps are checked.
        device.clips();
        expect("usb:49");
        expect("usb:50", "od_battery_level", "od_bt_50");
        assertEquals("Battery 50%", device.notificationText());
        // A restart without "BATT_PCT" must keep the percent text.
        MonitorService.start(device.app);
        device.run();
        assertEquals("Battery 50%", device.notificationText());
        // Value 3 means 20-point steps: 55 stays silent and 60 is announced.
        device.prefs.edit().putInt("ANN_FREQ", 3).commit();
        expect("usb:55");
        expect("usb:60", "od_battery_level", "od_bt_60");
        // Once the service is destroyed, its receiver is gone, so even a step such as 80 plays
        // nothing.
        device.monitor.destroy();
        expect("usb:80");
    }

    @Test
    public void fullIsRepeatedOnEveryFourthBroadcast() {
        monitor("ac:99");
        device.clips();
        // After the first full announcement, "od_battery_full" repeats on every fourth broadcast
        // at 100.
        expect("ac:100", "od_battery_level", "od_bt_100", "od_battery_full");
        expect("ac:100");
        expect("ac:100");
        expect("ac:100", "od_battery_full");
    }

    @Test
    public void lowAndCriticalAlertsWhileDischarging() {
        monitor("none:16");
        expect("none:15", "od_battery_level", "od_bt_15", "od_battery_low");
        expect("none:14");
        // A drop straight to 3 skips the level clips and plays both critical clips.
        expect("none:3", "bt_critical", "od_battery_critical");
    }

    @Test
    public void settingsChooseTheLanguageAndSilenceClips() {
        // Value 2 switches clips to the en_ prefix. USB announcements are off, so the plug and
        // unplug at 50 are silent. Value 4 plays no level clips, but the low alert still plays at
        // 14.
        device.prefs.edit().putInt("ANN_LANG", 2).putBoolean("USB_CONN_ANN", false).putInt("ANN_FREQ", 4).commit();
        monitor("usb:50");
        expect("none:50");
        expect("ac:50", "en_charger_connected");
        expect("none:15", "en_charger_disconnected");
        expect("none:14", "en_battery_low");
    }
}
