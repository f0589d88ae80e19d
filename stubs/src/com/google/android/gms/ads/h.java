// Stand-in for the Mobile Ads interstitial (obfuscated name h): its field a is the ad's
// controller, whose b() is show(); no ad is ever shown here.
package com.google.android.gms.ads;

public class h {

    /** The ad's controller. */
    public final Controller a = new Controller();

    public static class Controller {

        /** show(): this stand-in has no ads, so nothing is shown. */
        public void b() {
        }
    }
}
