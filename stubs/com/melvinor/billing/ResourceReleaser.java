// Stand-in for the in-app billing client (a billing service). The store is kept in memory, one per
// application: nothing is owned at first, and a purchase stays unpaid unless a test's own call to
// setStorePays lets the store pay. No key is made or checked.
package com.melvinor.billing;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class ResourceReleaser {

    private static final Map<Context, Inventory> STORES = new WeakHashMap<Context, Inventory>();
    private static final Map<Context, Boolean> PAYING = new WeakHashMap<Context, Boolean>();

    private final Context application;

    public ResourceReleaser(Context context, String publicKey) {
        application = context.getApplicationContext();
        if (!STORES.containsKey(application)) {
            STORES.put(application, new Inventory());
        }
    }

    /** For tests only: whether this application's store takes payments. */
    public static void setStorePays(Context context, boolean pays) {
        PAYING.put(context.getApplicationContext(), pays);
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(true));
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void queryInventoryAsync(OnInventoryQueriedListener listener) {
        Inventory owned = new Inventory();
        owned.purchases.putAll(STORES.get(application).purchases);
        listener.onInventoryQueried(new BillingResult(true), owned);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        if (!Boolean.TRUE.equals(PAYING.get(application))) {
            listener.onPurchaseFinished(new BillingResult(false), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        STORES.get(application).purchases.put(sku, purchase);
        listener.onPurchaseFinished(new BillingResult(true), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = STORES.get(application).purchases.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, new BillingResult(owned));
    }
}
