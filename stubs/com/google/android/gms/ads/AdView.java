// Stand-in for AdMob (play-services-ads, not served): a banner that shows a plain "Ad" placeholder.
// Tapping it opens the ad as a plain dialog; closing that returns to the app.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(final AdListener adListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getContext()).setMessage("Ad").setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        adListener.onAdClosed();
                    }
                }).show();
            }
        });
    }

    /**
     * Shows the placeholder at once; AdMob fetches a banner asynchronously.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
