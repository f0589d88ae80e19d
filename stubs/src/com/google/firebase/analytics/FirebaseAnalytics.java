// Stand-in for FirebaseAnalytics: events logged either way (b_3.a(...) or a.d().a(...)) are kept
// by one measurement service per application; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.internal.cf;


public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final Context appContext;
    private final cf measurement = new cf();

    /** Whether events go through b_3; this stand-in logs through a. */
    public boolean c = false;

    /** Logs events for the app. */
    public final EventLogger b_3 = new EventLogger();

    /** Holds the measurement service. */
    public final MeasurementHolder a = new MeasurementHolder();

    private FirebaseAnalytics(Context appContext) {
        this.appContext = appContext;
    }

    /** The instance for the context's application. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new FirebaseAnalytics(appContext);
        }
        return instance;
    }

    public final class EventLogger {

        /** logEvent, with origin "app" when none is given. */
        public void a(String origin, String name, Bundle params, boolean flag) {
            measurement.a(origin == null ? "app" : origin, name, params, flag, true,
                    measurement.l().a());
        }
    }

    public final class MeasurementHolder {

        /** The measurement service. */
        public cf d() {
            return measurement;
        }
    }

    public static final class Param {
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";

        private Event() {
        }
    }
}
