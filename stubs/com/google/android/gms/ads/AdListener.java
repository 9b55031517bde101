// Stand-in for AdMob (play-services-ads, not served): hears the events of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
