/*
 * Abstract native ad base: subclasses supply an object through zzbg and implement impression
 * recording, click handling and touch reporting, each taking a Bundle.
 */
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

public abstract class NativeAd {
    public static final String ASSET_ADCHOICES_CONTAINER_VIEW = "1098";

    protected abstract Object zzbg();

    /**
     * The boolean result's meaning is left to each subclass.
     */
    @KeepForSdk
    public abstract boolean recordImpression(Bundle extras);

    @KeepForSdk
    public abstract void performClick(Bundle assetData);

    @KeepForSdk
    public abstract void reportTouchEvent(Bundle extras);
}
