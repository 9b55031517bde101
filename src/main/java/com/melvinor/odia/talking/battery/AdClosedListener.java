/*
 * When the attached ad is closed, asks MainActivity to load the next interstitial, so another is
 * ready to show.
 */
package com.melvinor.odia.talking.battery;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {

    final MainActivity activity;

    AdClosedListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitial();
    }
}
