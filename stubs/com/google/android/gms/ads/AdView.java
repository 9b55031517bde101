// Stand-in for AdMob (play-services-ads, not served): a banner that shows a plain "Ad" placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        // A placeholder is never opened, so it is never closed either.
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
