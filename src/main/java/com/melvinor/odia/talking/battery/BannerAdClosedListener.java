/*
 * Closing the attached ad makes MainActivity load a fresh interstitial, so a later
 * showInterstitialAd call has one ready.
 */
package com.melvinor.odia.talking.battery;

import com.google.android.gms.ads.AdListener;

class BannerAdClosedListener extends AdListener {

    final MainActivity activity;

    BannerAdClosedListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitial();
    }
}
