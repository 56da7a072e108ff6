// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics v4 for Android), which Maven Central
// doesn't serve (play-services-analytics 17.0.0 there has no classes): builds a hit as the Measurement Protocol
// parameter map the real builders make (&t, &ec, &ea, &cd1, ...).
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public final T set(String paramName, String paramValue) {
            if (paramName != null) map.put(paramName, paramValue);
            return self();
        }

        public T setNewSession() {
            return set("&sc", "start");
        }

        public T setNonInteraction(boolean nonInteraction) {
            return set("&ni", nonInteraction ? "1" : "0");
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        public T setCustomMetric(int index, float metric) {
            return set("&cm" + index, Float.toString(metric));
        }

        /** Takes the utm_* campaign parameters and gclid/dclid of a URL. */
        public T setCampaignParamsFromUrl(String utmParams) {
            if (utmParams == null) return self();
            Uri uri = Uri.parse(utmParams.contains("?") || utmParams.contains("://") ? utmParams : "http://x/?" + utmParams);
            String[][] names = {{"utm_id", "&ci"}, {"utm_campaign", "&cn"}, {"utm_source", "&cs"}, {"utm_medium", "&cm"},
                    {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"gclid", "&gclid"}, {"dclid", "&dclid"}};
            for (String[] n : names) {
                String v = uri.getQueryParameter(n[0]);
                if (v != null) set(n[1], v);
            }
            return self();
        }

        protected T setHitType(String hitType) {
            return set("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            setHitType("event");
        }

        public EventBuilder(String category, String action) {
            this();
            setCategory(category);
            setAction(action);
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            setHitType("screenview");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            setHitType("timing");
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", Long.toString(value));
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }
}
