package com.melvinor.odia.talking.battery;

import android.view.View;

/**
 * Launches the purchase flow of premium. Does nothing on an Amazon install, where there is no
 * billing helper.
 */
class PremiumButtonListener implements View.OnClickListener {

    /**
     * The request code passed to the purchase flow. DonateButtonListener uses it too.
     */
    static final int PURCHASE_REQUEST = 10001;

    final MainActivity activity;

    PremiumButtonListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        BillingHelper billing = activity.billingHelper;
        // With a null helper the tap does nothing.
        if (billing.helper != null) {
            billing.helper.launchPurchaseFlow(activity, "com.melvinor.premium", PURCHASE_REQUEST,
                    billing.purchaseFinishedListener);
        }
    }
}
