// Stand-in for Google Analytics' Tracker: nothing is sent anywhere; each hit is kept, with the
// parameters set on the tracker merged under the hit's own.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> parameters = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    /** Sets a parameter sent with every later hit; a null value removes it. */
    public synchronized void set(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
    }

    /** Keeps the hit: the tracker's parameters, overridden by the hit's own. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(parameters);
        if (hit != null) {
            sent.putAll(hit);
        }
        hits.add(Collections.unmodifiableMap(sent));
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
