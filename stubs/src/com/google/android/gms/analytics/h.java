// Stand-in for Google Analytics' Tracker under its obfuscated name h: a(key, value) is set and
// a(hit) is send.
package com.google.android.gms.analytics;

import java.util.Map;

public class h extends Tracker {

    /** set */
    public void a(String key, String value) {
        set(key, value);
    }

    /** send */
    public void a(Map<String, String> hit) {
        send(hit);
    }
}
