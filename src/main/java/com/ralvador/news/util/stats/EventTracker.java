package com.ralvador.news.util.stats;

import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's event statistics: each call reports one event (a page, an event name and its labels)
 * to the log, where the statistics stand-in collects it.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    /** The tracker for callers that report through an instance. */
    public static final EventTracker instance = new EventTracker();

    /** Reports one event: its values in order (where it comes from, the event name and its labels). */
    public void report(Object... values) {
        report("report", values);
    }

    public static void track(Object... values) {
        report("track", values);
    }

    public static void trackEvent(Object... values) {
        report("trackEvent", values);
    }

    public static void onEvent(Object... values) {
        report("onEvent", values);
    }

    public static void trackClick(Object... values) {
        report("trackClick", values);
    }

    static void report(String kind, Object[] values) {
        Log.d(TAG, kind + " " + Arrays.deepToString(values));
    }

    /** One event with named values, sent under its name. */
    public static class EventReporter {
        private final java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();

        public EventReporter put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public void send(String event) {
            EventTracker.report(event, new Object[]{values});
        }
    }

    /** One event with named values, reported by {@link #report()}. */
    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();
        private long beginTime;

        public Builder begin() {
            beginTime = System.currentTimeMillis();
            return this;
        }

        public Builder setEventName(String name) {
            return put("event", name);
        }

        public Builder setLabel(String label) {
            return put("label", label);
        }

        public Builder setCategory(String category) {
            return put("category", category);
        }

        public Builder setDuration(long duration) {
            return put("duration", duration);
        }

        public Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        /** Reports the event under that name. */
        public void report(String eventName) {
            setEventName(eventName);
            report();
        }

        public void report() {
            if (beginTime > 0 && !values.containsKey("duration")) {
                values.put("duration", System.currentTimeMillis() - beginTime);
            }
            EventTracker.report("event", new Object[]{values});
        }
    }

    /** One event of a web page: its path, item, event name and page. */
    public static class TrackBuilder extends Builder {
        @Override
        public TrackBuilder begin() {
            super.begin();
            return this;
        }

        public TrackBuilder path(String path) {
            put("path", path);
            return this;
        }

        public TrackBuilder itemId(String itemId) {
            put("itemId", itemId);
            return this;
        }

        public TrackBuilder event(String event) {
            setEventName(event);
            return this;
        }

        public TrackBuilder page(String page) {
            put("page", page);
            return this;
        }
    }

    /** One event with named values, under the names the web plugins use. */
    public static class ParamBuilder extends Builder {
        public ParamBuilder param(String key, Object value) {
            put(key, value);
            return this;
        }

        public void send(String eventName) {
            report(eventName);
        }
    }
}
