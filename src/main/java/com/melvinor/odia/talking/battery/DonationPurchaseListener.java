/*
 * After a donation is consumed successfully, shows a thank-you message. Both InventoryListener and
 * PurchaseFinishedListener pass this listener to consumeAsync.
 */
package com.melvinor.odia.talking.battery;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.OnConsumeFinishedListener;
import com.melvinor.billing.Purchase;

class DonationPurchaseListener implements OnConsumeFinishedListener {
    final BillingHelper owner;

    DonationPurchaseListener(BillingHelper billingHelper) {
        owner = billingHelper;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        // The prefix check covers every donation SKU. A null helper, as on Amazon installs,
        // suppresses the message.
        if (owner.helper != null && result.isSuccess() && purchase.getSku().startsWith("com.melvinor.donation")) {
            owner.showMessage("Thank you for your donation!");
        }
    }
}
