/*
 * Saves the announcement language radio choice as ANN_LANG, commits it, and shows an interstitial
 * ad.
 */
package com.melvinor.odia.talking.battery;

import android.widget.RadioGroup;

class LanguageChangeListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    LanguageChangeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Code 1 makes BatteryChangeReceiver use the "od" clip prefix, code 2 the "en" prefix, and
        // an unmatched id leaves the stored value unchanged.
        if (checkedId == this.activity.findViewById(R.id.radio_lang_bn).getId()) {
            activity.prefsEditor.putInt("ANN_LANG", 1);
        } else if (checkedId == activity.findViewById(R.id.radio_lang_en).getId()) {
            activity.prefsEditor.putInt("ANN_LANG", 2);
        }

        activity.prefsEditor.commit();
        activity.showInterstitialAd();
    }
}
