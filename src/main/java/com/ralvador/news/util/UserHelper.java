package com.ralvador.news.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Statistics helpers keyed to the signed-in user: StatBuilder collects one event's fields together
 * with the user id, AnalyticsTracker reports them.
 */
public class UserHelper {

    /** Shared entry for calls written against an instance: UserHelper.statBuilder.with(context). */
    public static final StatBuilder statBuilder = new StatBuilder(null);

    public static class StatBuilder {

        private final Object source;
        private final Map<String, Object> fields = new LinkedHashMap<>();
        /** The stat values of the item the event is about, sent with it. */
        public final Map<String, String> extras = new LinkedHashMap<>();

        private StatBuilder(Object source) {
            this.source = source;
        }

        public static StatBuilder from(Object source) {
            return new StatBuilder(source);
        }

        public static StatBuilder of(Object source) {
            return new StatBuilder(source);
        }

        public static StatBuilder with(Object source) {
            return new StatBuilder(source);
        }

        public static StatBuilder create(Object source) {
            return new StatBuilder(source);
        }

        private StatBuilder put(String name, Object value) {
            fields.put(name, value);
            return this;
        }

        /** The signed-in user's id, or "" when nobody is signed in. */
        public String getUserId() {
            return AppUtils.getLoginUser() == null ? "" : String.valueOf(AppUtils.getLoginUser().getId());
        }

        /** Adds the user id to the event. */
        public StatBuilder withDefaults() {
            return put("user_id", getUserId());
        }

        public StatBuilder build() {
            return this;
        }

        /** The event being built, as build() gives it. */
        public StatBuilder create() {
            return this;
        }

        public StatBuilder start() {
            fields.clear();
            return this;
        }

        /** The event for the item at this position. */
        public StatBuilder get(int position) {
            return put("position", position);
        }

        public StatBuilder setPosition(int position) {
            return put("position", position);
        }

        public StatBuilder withPosition(int position) {
            return setPosition(position);
        }

        public StatBuilder setAction(String action) {
            return put("action", action);
        }

        public StatBuilder action(String action) {
            return setAction(action);
        }

        /** A click event: the action a tapped view reports. */
        public StatBuilder action() {
            return setAction("click");
        }

        /** A click event. */
        public StatBuilder click() {
            return setAction("click");
        }

        public StatBuilder eventId(String eventId) {
            return event(eventId);
        }

        /** What was clicked (its stat values), when there is one. */
        public StatBuilder content(Object content) {
            return put("content", content);
        }

        public StatBuilder position(int position) {
            return setPosition(position);
        }

        public StatBuilder page(String page) {
            return put("page", page);
        }

        /** Starts a new event: the fields set so far are dropped. */
        public StatBuilder newEvent() {
            return start();
        }

        public StatBuilder position(String position) {
            return put("position", position);
        }

        public StatBuilder url(String url) {
            return put("url", url);
        }

        public StatBuilder num(String num) {
            return put("num", num);
        }

        public StatBuilder index(int index) {
            return put("index", index);
        }

        public StatBuilder event(String event) {
            return put("event", event);
        }

        public StatBuilder extra(Object extra) {
            return put("extra", extra);
        }

        @Override
        public String toString() {
            return "StatBuilder{source=" + (source == null ? null : source.getClass().getSimpleName()) + ", " + fields + "}";
        }
    }

    public static class AnalyticsTracker {

        public static void track(Object... values) {
            com.ralvador.news.util.AnalyticsTracker.track(values);
        }

        public static void trackEvent(Object... values) {
            com.ralvador.news.util.AnalyticsTracker.trackEvent(values);
        }
    }
}
