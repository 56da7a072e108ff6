// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4 for Android), which Maven
// Central doesn't serve: makes trackers (reading ga_trackingId from a tracker configuration XML resource) and
// keeps the hits they send in a local queue that dispatchLocalHits() empties into the dispatched list.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Map<String, String>> localHits = new ArrayList<>();
    private final List<Map<String, String>> dispatchedHits = new ArrayList<>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** A tracker from a configuration resource: &lt;resources&gt;&lt;string name="ga_trackingId"&gt;UA-...&lt;/string&gt;... */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser xml = context.getResources().getXml(configResId)) {
            String name = null;
            for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
                if (ev == XmlPullParser.START_TAG) name = xml.getAttributeValue(null, "name");
                else if (ev == XmlPullParser.TEXT && "ga_trackingId".equals(name)) trackingId = xml.getText().trim();
                else if (ev == XmlPullParser.END_TAG) name = null;
            }
        } catch (Exception e) {
            // A missing or bad configuration gives a tracker without a tracking id, as the real library logs and goes on.
        }
        return new Tracker(this, trackingId);
    }

    synchronized void queue(Map<String, String> hit) {
        localHits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        dispatchedHits.addAll(localHits);
        localHits.clear();
    }

    /** Stand-in only: the hits dispatched so far. */
    public synchronized List<Map<String, String>> getDispatchedHits() {
        return new ArrayList<>(dispatchedHits);
    }
}
