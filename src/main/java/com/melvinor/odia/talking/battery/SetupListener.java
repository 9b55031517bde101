/*
 * Once billing setup succeeds, turns off debug logging and queries the inventory, which goes to
 * InventoryListener. On failure nothing follows.
 */
package com.melvinor.odia.talking.battery;

import com.melvinor.billing.BillingResult;
import com.melvinor.billing.OnSetupFinishedListener;

// IAP thing
class SetupListener implements OnSetupFinishedListener {
    final BillingHelper owner;

    SetupListener(BillingHelper billingHelper) {
        owner = billingHelper;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            // BillingHelper assigns helper before calling startSetup, so it is set when this
            // callback runs.
            owner.helper.enableDebugLogging(false);
            owner.helper.queryInventoryAsync(owner.inventoryListener);
        }

    }
}
