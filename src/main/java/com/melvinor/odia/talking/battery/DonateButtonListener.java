package com.melvinor.odia.talking.battery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Lets the user pick a donation item, then launches its purchase flow. Does nothing on an Amazon
 * install, where there is no billing helper.
 */
class DonateButtonListener implements View.OnClickListener, DialogInterface.OnClickListener {

    final MainActivity activity;

    DonateButtonListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // With a null helper no dialog opens, so the tap does nothing.
        if (activity.billingHelper.helper != null) {
            new AlertDialog.Builder(activity).setTitle(R.string.donate).setItems(R.array.donation_items, this).show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BillingHelper billing = activity.billingHelper;
        // The chosen entry's text is passed as the sku, so the array entries must be the store's
        // product ids.
        String sku = activity.getResources().getStringArray(R.array.donation_items)[which];
        // This shares premium's request code, so one result path serves both purchases.
        billing.helper.launchPurchaseFlow(activity, sku, PremiumButtonListener.PURCHASE_REQUEST,
                billing.purchaseFinishedListener);
    }
}
