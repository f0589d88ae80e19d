// Stand-in for the Mobile Ads InterstitialAd: it keeps its ad unit and the request it was asked
// to load; no ad is fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends h {

    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
        // Nothing to set up: the stand-in loads no ads.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Keeps the request; no ad is fetched. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }
}
