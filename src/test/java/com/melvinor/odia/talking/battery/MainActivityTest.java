/*
 * Opens the real settings screen. Checks that each control shows its default, stores its key when
 * changed, and shows the stored value after reopening. Also covers interstitials appearing on
 * setting changes unless premium is stored, and the battery line following broadcasts.
 */
package com.melvinor.odia.talking.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Device device;

    @Before
    public void setUp() {
        device = new Device();
        // The screen reads this sticky state on resume, so it opens showing "Battery 50%".
        device.battery("none:50");
    }

    /**
     * setup runs create, start and resume, so each call gives a new screen that reads preferences
     * afresh.
     */
    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static boolean checked(MainActivity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    @Test
    public void switchesStoreTheirKeys() {
        MainActivity activity = open();
        // The two arrays are parallel: each switch index pairs with the key it must store.
        int[] switches = {R.id.switch_usb, R.id.switch_ac, R.id.switch_low, R.id.switch_full};
        String[] keys = {"USB_CONN_ANN", "AC_CONN_ANN", "LOW_BT_ANN", "FULL_BT_ANN"};
        for (int index = 0; index < keys.length; ++index) {
            // Every switch is on by default, so one click must store false.
            assertTrue(checked(activity, switches[index]));
            activity.findViewById(switches[index]).performClick();
            assertFalse(keys[index], device.prefs.getBoolean(keys[index], true));
        }
    }

    @Test
    public void oneFrequencyIsCheckedAcrossRowsAndLanguageIsStored() {
        MainActivity activity = open();
        assertTrue(checked(activity, R.id.radio_freq_5));
        // radio_freq_20 sits in another row from radio_freq_5. Only the cross-row group can
        // uncheck the others, and this button stores 3.
        activity.findViewById(R.id.radio_freq_20).performClick();
        assertFalse(checked(activity, R.id.radio_freq_5));
        assertFalse(checked(activity, R.id.radio_freq_10));
        assertFalse(checked(activity, R.id.radio_freq_no));
        assertTrue(checked(activity, R.id.radio_freq_20));
        assertEquals(3, device.prefs.getInt("ANN_FREQ", 1));
        activity.findViewById(R.id.radio_lang_en).performClick();
        assertEquals(2, device.prefs.getInt("ANN_LANG", 1));
    }

    @Test
    public void storedValuesShowAfterReopening() {
        MainActivity activity = open();
        activity.findViewById(R.id.switch_ac).performClick();
        activity.findViewById(R.id.radio_freq_no).performClick();
        activity.findViewById(R.id.radio_lang_en).performClick();
        // A new screen must show the values the previous screen stored.
        activity = open();
        assertFalse(checked(activity, R.id.switch_ac));
        assertTrue(checked(activity, R.id.switch_usb));
        assertTrue(checked(activity, R.id.radio_freq_no));
        assertTrue(checked(activity, R.id.radio_lang_en));
    }

    @Test
    public void settingsChangeShowsAnInterstitialUnlessPremium() {
        MainActivity activity = open();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // The first setting change shows the loaded interstitial, which appears here as a dialog.
        activity.findViewById(R.id.switch_usb).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dismissal, running the looper lets a new interstitial load.
        device.run();
        assertTrue(activity.interstitial.isLoaded());
        activity.findViewById(R.id.switch_ac).performClick();
        // The second change shows that new ad, which leaves it no longer loaded.
        assertFalse(activity.interstitial.isLoaded());
        // Clicking the banner also opens a dialog; once it is dismissed, the interstitial is
        // loaded again.
        activity.findViewById(R.id.adView).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        device.run();
        assertTrue(activity.interstitial.isLoaded());

        device.prefs.edit().putBoolean("IS_PREMIUM", true).commit();
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        activity.findViewById(R.id.switch_usb).performClick();
        // The total stays at 3: two interstitials and the banner's dialog. The change under
        // premium adds none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void screenShowsTheBatteryState() {
        MainActivity activity = open();
        TextView level = activity.findViewById(R.id.battery_level);
        assertEquals("Battery 50%", level.getText().toString());
        // Starts the monitor service, so its receiver is registered and redraws the open screen on
        // the next broadcast.
        device.run();
        device.battery("usb:55");
        assertEquals("Battery 55% (charging)", level.getText().toString());
    }
}
