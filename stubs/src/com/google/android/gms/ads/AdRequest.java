// Stand-in for the Mobile Ads AdRequest and its Builder: the stand-in fetches no ads, so a
// request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
