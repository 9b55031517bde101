/*
 * The settings screen shows each stored setting, then attaches the listener that writes changes
 * back to the same preferences. Unless premium is stored, it loads a banner and two interstitials,
 * one from each ad network, and showInterstitialAd plays whichever is ready. openActivity is set
 * only between onResume and onPause, so the static updateBatteryUi redraws the percent only while
 * this screen is visible. Creating the screen also starts MonitorService.
 */
package com.melvinor.odia.talking.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The settings screen. Every control shows the value stored in the "_PREF" file that
 * BatteryChangeReceiver reads, with the receiver's defaults, and its listener stores changes there.
 */
public class MainActivity extends Activity {

    /** The screen while it is open, for updateBatteryUi. */
    static MainActivity openActivity;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    InterstitialAd interstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    BillingHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences(getPackageName() + "_PREF", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Each switch defaults to on when its key has never been stored.
        bindSwitch(R.id.switch_usb, "USB_CONN_ANN", new UsbToggleListener(this));
        bindSwitch(R.id.switch_ac, "AC_CONN_ANN", new AcToggleListener(this));
        bindSwitch(R.id.switch_low, "LOW_BT_ANN", new LowBatteryToggleListener(this));
        bindSwitch(R.id.switch_full, "FULL_BT_ANN", new FullBatteryToggleListener(this));

        // ANN_FREQ is stored as 1 to 4 in this order, so it is the index plus one: 3 checks
        // radio_freq_20, and an unset value (1) checks radio_freq_5.
        int[] freqButtons = {R.id.radio_freq_5, R.id.radio_freq_10, R.id.radio_freq_20, R.id.radio_freq_no};
        RadioGroup freqGroup = findViewById(R.id.radio_group_freq);
        // Checking happens before the listener is attached, so showing the stored value writes
        // nothing and shows no ad.
        freqGroup.check(freqButtons[prefs.getInt("ANN_FREQ", 1) - 1]);
        freqGroup.setOnCheckedChangeListener(new FrequencyChangeListener(this));

        RadioGroup langGroup = findViewById(R.id.radio_group_lang);
        // Any stored value other than 1 checks English; an unset value checks radio_lang_bn.
        langGroup.check(prefs.getInt("ANN_LANG", 1) == 1 ? R.id.radio_lang_bn : R.id.radio_lang_en);
        langGroup.setOnCheckedChangeListener(new LanguageChangeListener(this));

        findViewById(R.id.premium_button).setOnClickListener(new PremiumButtonListener(this));
        findViewById(R.id.donate_button).setOnClickListener(new DonateButtonListener(this));

        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new BannerAdClosedListener(this));
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitial.setAdListener(new AdClosedListener(this));
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.fan_placement_id));
        facebookInterstitial.setAdListener(new FanInterstitialListener(this));

        // When premium is stored, the banner is hidden and no ad is requested at all.
        if (isPremium()) {
            adView.setVisibility(View.GONE);
        } else {
            adView.loadAd(new AdRequest.Builder().build());
            loadInterstitial();
            facebookInterstitial.loadAd();
        }

        // On an Amazon install BillingHelper leaves its helper null.
        billingHelper = new BillingHelper(this, getString(R.string.billing_key));

        // Started here too, so announcements run after the app is opened even with no widget
        // placed.
        MonitorService.start(this);
    }

    private void bindSwitch(int id, String key, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton toggle = findViewById(id);
        // Same order as the radio groups: setChecked runs before the listener exists, so restoring
        // a value does not count as a change.
        toggle.setChecked(prefs.getBoolean(key, true));
        toggle.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn at once, so returning to the screen shows the current state rather than the one
        // at last pause.
        openActivity = this;
        updateBatteryUi();
    }

    @Override
    protected void onPause() {
        openActivity = null;
        super.onPause();
    }

    boolean isPremium() {
        return prefs.getBoolean("IS_PREMIUM", false);
    }

    /**
     * A shown interstitial cannot be shown again, so a new one must be requested after each
     * display.
     */
    void loadInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The first network's interstitial wins when both are ready. Nothing is shown when neither has
     * loaded.
     */
    void showInterstitialAd() {
        if (isPremium()) {
            return;
        }
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else if (facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }
    }

    /**
     * Shows the battery percent and whether it charges, from the sticky battery intent, while the
     * screen is open.
     */
    static void updateBatteryUi() {
        MainActivity activity = openActivity;
        if (activity == null) {
            return;
        }
        // A null receiver only returns the current sticky ACTION_BATTERY_CHANGED intent, or null
        // before any has been sent.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int percent = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
                / battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery still counts as charging, so a plugged phone at 100 shows the charging
        // text.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        ((TextView) activity.findViewById(R.id.battery_level)).setText(activity.getString(
                charging ? R.string.battery_charging : R.string.battery_percent, percent));
    }
}
