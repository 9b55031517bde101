/*
 * Sets up in-app billing. The constructor stores the activity in a static field and, unless the
 * installer is the Amazon store, creates a ResourceReleaser with the given key and starts setup.
 * From there the listener chain runs: SetupListener queries the inventory through
 * InventoryListener, new purchases go to PurchaseFinishedListener, and consumed donations go to
 * DonationPurchaseListener. These listeners call back into markPremium and showMessage. Premium
 * state is written under IS_PREMIUM in the package "_PREF" preferences file. A styled Snackbar
 * helper is also provided.
 */
package com.melvinor.odia.talking.battery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.melvinor.billing.OnConsumeFinishedListener;
import com.melvinor.billing.OnInventoryQueriedListener;
import com.melvinor.billing.OnPurchaseFinishedListener;
import com.melvinor.billing.ResourceReleaser;

public class BillingHelper {

    ResourceReleaser helper;
    /**
     * Static, so isAmazonInstall works only after a constructor has run, and it uses the most
     * recently constructed instance's activity.
     */
    static Activity activity;

    public BillingHelper(Activity mainActivity, String pubKey) {

        activity = mainActivity;

        // On Amazon installs helper stays null, and each billing listener checks owner.helper
        // before acting.
        if (!isAmazonInstall()) {

            try {
                String base64EncodedPublicKey = pubKey;
                helper = new ResourceReleaser(activity, base64EncodedPublicKey);
                helper.startSetup(new com.melvinor.odia.talking.battery.SetupListener(this));
            } catch (Exception e) {
            }
        }
    }

    /**
     * A null installer name, as with a sideloaded install, returns false.
     */
    public static boolean isAmazonInstall() {
        String appInstaller = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        return appInstaller != null && appInstaller.equals("com.amazon.venezia");
    }

    /**
     * Java runs these field initializers before the constructor body, so the listeners already
     * exist when startSetup is called.
     */
    OnPurchaseFinishedListener purchaseFinishedListener = new com.melvinor.odia.talking.battery.PurchaseFinishedListener(this);

    OnInventoryQueriedListener inventoryListener = new com.melvinor.odia.talking.battery.InventoryListener(this);

    OnConsumeFinishedListener donationPurchaseListener = new com.melvinor.odia.talking.battery.DonationPurchaseListener(this);

    final void showMessage(String message) {
        new com.b.a.k(activity).a(message).a(Color.WHITE).b(Color.parseColor("#865aff")).d(0).c(R.drawable.icon_dark_info).a();
    }

    public ResourceReleaser getHelper() {
        return helper;
    }

    /**
     * Hides the banner ad with the adView id, so it needs an activity whose layout contains that
     * view.
     */
    final void markPremium() {

        premium = true;

        // hide the banner ads
        activity.findViewById(R.id.adView).setVisibility(View.GONE);

        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_PREF",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_PREMIUM", premium);
        editor.commit();
    }

    /**
     * Without a listener the bar shows briefly. With a listener it stays until its bold yellow
     * action is tapped; the action text falls back to "OK" when buttonText is null or empty, and
     * SnackbarActionListener dismisses the bar before forwarding the tap.
     */
    public static void showSnackbar(Activity activity, String mesg, int bgColor, int textColor, String buttonText, View.OnClickListener listener) {

        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), mesg, Snackbar.LENGTH_SHORT);

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(bgColor);

        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(textColor);

        if (listener != null) {

            // OK is the default text
            String actionText = buttonText != null && !buttonText.equals("") ? buttonText : "OK";

            TextView txt = snackbar.getView().findViewById(R.id.snackbar_action);
            txt.setTypeface(txt.getTypeface(), Typeface.BOLD);

            snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(Color.YELLOW);
            snackbar.setAction(actionText, new SnackbarActionListener(snackbar, listener));

        }

        snackbar.show();
    }

    private boolean premium;
}
