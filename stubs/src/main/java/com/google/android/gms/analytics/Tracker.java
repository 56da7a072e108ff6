// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4 for Android), which Maven Central
// doesn't serve: keeps the tracker's own parameters (&tid, &cd screen name, &uid, ...) and records each sent hit,
// merged with them, in memory (there is no Analytics service to send hits to).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        if (trackingId != null) params.put("&tid", trackingId);
    }

    public synchronized void set(String key, String value) {
        if (value == null) params.remove(key);
        else params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** The current screen name ("&cd"). */
    public String getScreenName() {
        return get("&cd");
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        if (hit != null) merged.putAll(hit);
        if (!merged.containsKey("&t")) merged.put("&t", "screenview");
        hits.add(merged);
        analytics.queue(merged);
    }

    /** Stand-in only: every hit sent through this tracker, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
