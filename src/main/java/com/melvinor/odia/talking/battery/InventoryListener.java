/*
 * Handles the inventory returned after billing setup. If the premium product is owned, it marks
 * the user premium. Each owned donation product is consumed so it can be bought again, and
 * DonationPurchaseListener thanks the user once each consume finishes. Nothing happens when helper
 * is null or the query failed.
 */
package com.melvinor.odia.talking.battery;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.Inventory;
import com.melvinor.billing.OnInventoryQueriedListener;
import com.melvinor.billing.Purchase;

class InventoryListener implements OnInventoryQueriedListener {
    final BillingHelper owner;

    InventoryListener(BillingHelper billingHelper) {
        owner = billingHelper;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (owner.helper != null && !result.isFailure()) {
            // Premium is never consumed, so it stays in the inventory and markPremium runs again
            // on every query.
            if (inventory.hasPurchase("com.melvinor.premium")) {
                owner.markPremium();
            }

            // The donation products are checked one at a time. Each consume is asynchronous and
            // reports to the shared donationPurchaseListener.
            Purchase purchase = inventory.getPurchase("com.melvinor.donation.1");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }

            purchase = inventory.getPurchase("com.melvinor.donation.2");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }

            purchase = inventory.getPurchase("com.melvinor.donation.5");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }

            purchase = inventory.getPurchase("com.melvinor.donation.10");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }

            purchase = inventory.getPurchase("com.melvinor.donation.20");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }

            purchase = inventory.getPurchase("com.melvinor.donation.50");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }

            purchase = inventory.getPurchase("com.melvinor.donation.100");
            if (purchase != null) {
                owner.helper.consumeAsync(purchase, owner.donationPurchaseListener);
            }
        }

    }
}
