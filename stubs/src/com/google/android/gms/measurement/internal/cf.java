// Stand-in for the analytics measurement service (obfuscated name cf) behind FirebaseAnalytics:
// it keeps each event it is asked to log; l() is its clock.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class cf {

    private final Clock clock = new Clock();
    private final List<LoggedEvent> events = new ArrayList<>();

    /** logEvent: keeps the event with a copy of its parameters (the two flags are not kept). */
    public synchronized void a(String origin, String name, Bundle params, boolean flagA,
            boolean flagB, long timestampMillis) {
        events.add(new LoggedEvent(origin, name, params == null ? new Bundle() : new Bundle(params),
                timestampMillis));
    }

    /** The clock. */
    public Clock l() {
        return clock;
    }

    /** The events logged so far, oldest first. */
    public synchronized List<LoggedEvent> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static class Clock {

        /** currentTimeMillis */
        public long a() {
            return System.currentTimeMillis();
        }
    }

    /** One logged event. */
    public static final class LoggedEvent {

        public final String origin;
        public final String name;
        public final Bundle params;
        public final long timestampMillis;

        LoggedEvent(String origin, String name, Bundle params, long timestampMillis) {
            this.origin = origin;
            this.name = name;
            this.params = params;
            this.timestampMillis = timestampMillis;
        }
    }
}
