/*
 * Saves the switch for the charger plug and unplug announcements under AC_CONN_ANN and commits it
 * at once, so BatteryChangeReceiver reads the new value on its next broadcast, then asks the
 * activity to show an interstitial ad.
 */
package com.melvinor.odia.talking.battery;

import android.widget.CompoundButton;

class AcToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    AcToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.prefsEditor.putBoolean("AC_CONN_ANN", isChecked);
        activity.prefsEditor.commit();
        activity.showInterstitialAd();
    }
}
