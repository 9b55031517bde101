/*
 * Saves the announcement-frequency radio choice as an ANN_FREQ code, commits it at once so the
 * battery receiver sees it, then shows an interstitial ad.
 */
package com.melvinor.odia.talking.battery;

import android.widget.RadioGroup;

class FrequencyChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    FrequencyChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // In BatteryChangeReceiver, codes 1, 2 and 3 announce every 5, 10 and 20 percent, and 4
        // turns level announcements off. An unmatched id leaves the value unchanged, but the
        // commit and the ad still run.
        if (checkedId == activity.findViewById(R.id.radio_freq_5).getId()) {
            activity.prefsEditor.putInt("ANN_FREQ", 1);
        } else if (checkedId == activity.findViewById(R.id.radio_freq_10).getId()) {
            activity.prefsEditor.putInt("ANN_FREQ", 2);
        } else if (checkedId == activity.findViewById(R.id.radio_freq_20).getId()) {
            activity.prefsEditor.putInt("ANN_FREQ", 3);
        } else if (checkedId == activity.findViewById(R.id.radio_freq_no).getId()) {
            activity.prefsEditor.putInt("ANN_FREQ", 4);
        }

        activity.prefsEditor.commit();
        activity.showInterstitialAd();

    }
}
