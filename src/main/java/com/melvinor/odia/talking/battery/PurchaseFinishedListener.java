/*
 * Reacts to a finished purchase. Premium marks the user, saves the state and shows a snackbar
 * whose Refresh action recreates the activity; a donation is consumed at once, which leads to the
 * thank-you message.
 */
package com.melvinor.odia.talking.battery;

import android.graphics.Color;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.OnPurchaseFinishedListener;
import com.melvinor.billing.Purchase;

// IAP thing
class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final BillingHelper owner;

    PurchaseFinishedListener(BillingHelper billingHelper) {
        owner = billingHelper;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (owner.helper != null && !result.isFailure()) {
            if (purchase.getSku().equals("com.melvinor.premium")) {
                owner.markPremium();
                // The action makes the snackbar stay until tapped; PremiumDialogClickListener then
                // recreates the activity.
                owner.showSnackbar(owner.activity, "You purchased Premium. Thank You! Please refresh the app.", Color.DKGRAY, Color.GREEN, "Refresh", new PremiumDialogClickListener(this));

            } else if (purchase.getSku().startsWith("com.melvinor.donation")) {
                // Consuming the donation lets the same product be bought again, and
                // DonationPurchaseListener shows the thanks.
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }
        }

    }
}
