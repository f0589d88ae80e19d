// Stand-in for Google Analytics' HitBuilders under its obfuscated name e: d is the screen-view
// builder, a and a_2 the event builder.
package com.google.android.gms.analytics;

public class e {

    public static class d extends HitBuilders.ScreenViewBuilder {
    }

    public static class a extends HitBuilders.EventBuilder {
    }

    public static class a_2 extends HitBuilders.EventBuilder {
    }
}
