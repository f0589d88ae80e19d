// Stand-in for the analytics measurement service (obfuscated name cf) behind FirebaseAnalytics:
// nothing is sent; it keeps the name of each event it is asked to log. l() is its clock.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class cf {

    /** The names of the events logged so far, oldest first. */
    public final List<String> events = new ArrayList<>();

    /** logEvent */
    public synchronized void a(String origin, String name, Bundle params, boolean flagA,
            boolean flagB, long timestampMillis) {
        events.add(name);
    }

    /** The clock. */
    public Clock l() {
        return new Clock();
    }

    public static class Clock {

        /** currentTimeMillis */
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
