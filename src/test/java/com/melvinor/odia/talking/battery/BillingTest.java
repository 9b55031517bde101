/*
 * Runs the premium and donation purchases through the ResourceReleaser store. With setStorePays
 * set to true, the tests expect those purchases to succeed. Checks that paid premium hides the ads
 * and survives a refresh, that donations are consumed with a thank-you toast, that owned purchases
 * are restored when the screen opens, and that on the other store's install both buttons do
 * nothing.
 */
package com.melvinor.odia.talking.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melvinor.billing.Inventory;
import com.melvinor.billing.OnInventoryQueriedListener;
import com.melvinor.billing.OnPurchaseFinishedListener;
import com.melvinor.billing.ResourceReleaser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    Device device;

    @Before
    public void setUp() {
        device = new Device();
        // A sticky battery state exists before any screen opens, since the screen reads it on
        // resume.
        device.battery("none:50");
    }

    /**
     * The one-slot array lets the lambda pass the inventory out. The value is read right after the
     * call, so the query must answer before it returns.
     */
    Inventory owned() {
        final Inventory[] owned = new Inventory[1];
        new ResourceReleaser(device.app, "").queryInventoryAsync((result, inventory) -> owned[0] = inventory);
        return owned[0];
    }

    static int adVisibility(MainActivity activity) {
        return activity.findViewById(R.id.adView).getVisibility();
    }

    /**
     * Reads the text of the most recent toast, used for the thank-you message.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void premiumStaysUnpaidByDefault() {
        MainActivity activity = MainActivityTest.open();
        // Without setStorePays(..., true) the purchase does not complete: no IS_PREMIUM key is
        // written and the banner stays visible.
        activity.findViewById(R.id.premium_button).performClick();
        assertFalse(device.prefs.contains("IS_PREMIUM"));
        assertEquals(View.VISIBLE, adVisibility(activity));
    }

    @Test
    public void paidPremiumRemovesTheAdsAndRefreshes() {
        ResourceReleaser.setStorePays(device.app, true);
        // The controller is kept, so the test can see the activity that replaces this one after
        // the refresh.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.premium_button).performClick();
        // Runs the main looper so the purchase result reaches its listener.
        device.run();
        assertTrue(device.prefs.getBoolean("IS_PREMIUM", false));
        assertEquals(View.GONE, adVisibility(activity));

        TextView refresh = activity.findViewById(R.id.snackbar_action);
        assertEquals("Refresh", refresh.getText().toString());
        refresh.performClick();
        device.run();
        // The refresh builds a new activity, which must read premium from storage and hide the
        // banner again.
        assertNotSame(activity, controller.get());
        assertEquals(View.GONE, adVisibility(controller.get()));
        controller.get().findViewById(R.id.switch_usb).performClick();
        // Under premium, changing a setting shows no interstitial dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void paidDonationIsConsumedWithThanks() {
        ResourceReleaser.setStorePays(device.app, true);
        MainActivity activity = MainActivityTest.open();
        activity.findViewById(R.id.donate_button).performClick();
        // Picks the third donation item. The test then expects com.melvinor.donation.5 to be
        // consumed, so the store no longer lists it as owned.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("Thank you for your donation!", toast());
        assertFalse(owned().hasPurchase("com.melvinor.donation.5"));
    }

    @Test
    public void ownedPurchasesAreRestoredAtStart() {
        ResourceReleaser.setStorePays(device.app, true);
        OnPurchaseFinishedListener ignored = (result, purchase) -> { };
        // Both purchases are made before the screen opens, with no activity, to stand for ones
        // owned from an earlier run.
        new ResourceReleaser(device.app, "").launchPurchaseFlow(null, "com.melvinor.premium", 1, ignored);
        new ResourceReleaser(device.app, "").launchPurchaseFlow(null, "com.melvinor.donation.10", 1, ignored);
        MainActivity activity = MainActivityTest.open();
        assertTrue(device.prefs.getBoolean("IS_PREMIUM", false));
        assertEquals(View.GONE, adVisibility(activity));
        // At start, the owned donation is consumed with thanks, while premium stays owned and is
        // stored as IS_PREMIUM.
        assertEquals("Thank you for your donation!", toast());
        assertTrue(owned().hasPurchase("com.melvinor.premium"));
        assertFalse(owned().hasPurchase("com.melvinor.donation.10"));
    }

    @Test
    public void amazonInstallHasNoBilling() {
        // Marks the install as coming from the other store, for which BillingHelper leaves its
        // helper null even though the store would pay.
        device.app.getPackageManager().setInstallerPackageName(device.app.getPackageName(), "com.amazon.venezia");
        ResourceReleaser.setStorePays(device.app, true);
        MainActivity activity = MainActivityTest.open();
        assertNull(activity.billingHelper.helper);
        activity.findViewById(R.id.premium_button).performClick();
        activity.findViewById(R.id.donate_button).performClick();
        assertFalse(device.prefs.contains("IS_PREMIUM"));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
