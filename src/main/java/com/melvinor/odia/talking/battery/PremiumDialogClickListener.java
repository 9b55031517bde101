package com.melvinor.odia.talking.battery;

import android.view.View;

// recreates the activity when the user taps Refresh after buying premium
class PremiumDialogClickListener implements View.OnClickListener {
    final PurchaseFinishedListener owner;

    PremiumDialogClickListener(PurchaseFinishedListener listener) {
        owner = listener;
    }


    @Override
    public void onClick(View view) {
        owner.owner.activity.recreate();
    }
}
