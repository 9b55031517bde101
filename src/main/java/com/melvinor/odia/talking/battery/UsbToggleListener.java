/*
 * Saves the USB plug and unplug announcement switch under USB_CONN_ANN and commits it for the
 * battery receiver, then asks the activity to show an interstitial ad.
 */
package com.melvinor.odia.talking.battery;

import android.widget.CompoundButton;

class UsbToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    UsbToggleListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.prefsEditor.putBoolean("USB_CONN_ANN", isChecked);
        activity.prefsEditor.commit();
        activity.showInterstitialAd();
    }
}
