/*
 * Saves the low-battery switch under LOW_BT_ANN and commits it; in BatteryChangeReceiver this one
 * switch controls both the low and the critical warnings. It then shows an interstitial ad.
 */
package com.melvinor.odia.talking.battery;

import android.widget.CompoundButton;

class LowBatteryToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    LowBatteryToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.prefsEditor.putBoolean("LOW_BT_ANN", isChecked);
        activity.prefsEditor.commit();
        activity.showInterstitialAd();
    }
}
