/*
 * Listens to the Facebook interstitial held in MainActivity.facebookInterstitial. When the user
 * dismisses it, the listener loads the next ad so one is ready for the following showing. Load
 * results and errors are only printed to standard output, and the other events are ignored.
 */
package com.melvinor.odia.talking.battery;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FanInterstitialListener implements InterstitialAdListener {

    final MainActivity activity;

    FanInterstitialListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloading on dismiss keeps one interstitial queued after each showing.
        activity.facebookInterstitial.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        System.out.println("ERROR ===== " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        System.out.println("FAN INTER AD LOADED ======");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
