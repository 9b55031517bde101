// Stand-in for the in-app billing client (a billing service): a callback.
package com.melvinor.billing;

public interface OnPurchaseFinishedListener {

    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
