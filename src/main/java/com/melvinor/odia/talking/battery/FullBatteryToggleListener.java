/*
 * Saves the full-battery reminder switch under FULL_BT_ANN, commits it immediately for the battery
 * receiver, then asks the activity to show an interstitial ad.
 */
package com.melvinor.odia.talking.battery;

import android.widget.CompoundButton;

class FullBatteryToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    FullBatteryToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.prefsEditor.putBoolean("FULL_BT_ANN", isChecked);
        activity.prefsEditor.commit();
        activity.showInterstitialAd();
    }
}
