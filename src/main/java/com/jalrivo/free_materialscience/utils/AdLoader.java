/*
 * Builds and requests an interstitial ad for the given activity and ad unit. Each loadAd call
 * replaces the static interstitialAd with a fresh instance, so code that shows it reads the latest
 * one. The request registers two test devices.
 */
package com.jalrivo.free_materialscience.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdLoader {

    public static InterstitialAd interstitialAd;
    private Activity activity;
    private String adUnitId;

    public AdLoader(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public final void loadAd() {

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);

        AdRequest adRequest;

        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("C2CA3010FFAFBD086887EBEB90673D48")
                .build();
        interstitialAd.loadAd(adRequest);
    }
}
