/*
 * Reloads MainActivity.facebookInterstitial whenever the user dismisses it, so another ad is
 * ready. It prints load success and error messages to standard output and leaves the display,
 * click and impression callbacks empty.
 */
package com.melvinor.odia.talking.battery;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FanInterstitialReloadListener implements InterstitialAdListener {

    final MainActivity activity;

    FanInterstitialReloadListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Loads the same interstitial object again rather than creating a new one.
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
