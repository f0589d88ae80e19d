// Stand-in for the Mobile Ads InterstitialAd: no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is fetched. */
    public void loadAd(AdRequest request) {
    }

    /** No ad is ever loaded, so nothing is shown. */
    public void show() {
    }
}
