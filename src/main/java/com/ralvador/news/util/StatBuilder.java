/*
 * Gathers the fields of one statistics event in a map keyed by field name, in the order each name
 * was first set. Every setter goes through put, so setting a name again replaces its value in
 * place, while newParams and newEvent empty the map first. send hands the whole builder to
 * AnalyticsTracker.track and does not clear the map afterwards, so a second send reports the same
 * fields.
 */
package com.ralvador.news.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the fields of one statistics event (the page or view it comes from, its action,
 * position, tag, extra values ...) for AnalyticsTracker and EventStatUtils. Every setter returns
 * the builder, so calls chain; the reporters read the collected fields through toString().
 */
public class StatBuilder {

    private final Object source;
    /**
     * A LinkedHashMap, so toString lists fields in the order they were first added; a name set
     * again keeps its original place.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    private StatBuilder(Object source) {
        this.source = source;
    }

    /**
     * from, create, with, of and build(Object) all do the same thing: each returns a new builder
     * with an empty map.
     */
    public static StatBuilder from(Object source) {
        return new StatBuilder(source);
    }

    public static StatBuilder create(Object source) {
        return new StatBuilder(source);
    }

    public static StatBuilder with(Object source) {
        return new StatBuilder(source);
    }

    public static StatBuilder of(Object source) {
        return new StatBuilder(source);
    }

    public static StatBuilder build(Object source) {
        return new StatBuilder(source);
    }

    /**
     * No values or a null array store null under the name, and the key stays present. One value is
     * stored as itself, and several become a fixed-size list: tag("a") stores a, tag("a", "b")
     * stores [a, b].
     */
    private StatBuilder put(String name, Object... values) {
        fields.put(name, values == null || values.length == 0 ? null
                : values.length == 1 ? values[0] : Arrays.asList(values));
        return this;
    }

    public Object getSource() {
        return source;
    }

    /**
     * This is the live map, not a copy, so changes made through it change what send reports.
     */
    public Map<String, Object> getFields() {
        return fields;
    }

    public StatBuilder build() {
        return this;
    }

    public StatBuilder buildSession() {
        return put("action", "session");
    }

    public StatBuilder buildRefresh() {
        return put("action", "refresh");
    }

    public StatBuilder buildLoadMore() {
        return put("action", "load_more");
    }

    public StatBuilder refresh() {
        return put("action", "refresh");
    }

    public StatBuilder loadMore() {
        return put("action", "load_more");
    }

    public StatBuilder post() {
        return put("action", "post");
    }

    public StatBuilder click() {
        return put("action", "click");
    }

    public StatBuilder newParams() {
        fields.clear();
        return this;
    }

    /**
     * The map is cleared first so the page, action or position of an earlier event don't carry
     * over into this one.
     */
    public StatBuilder newEvent(Object... values) {
        fields.clear();
        return put("event", values);
    }

    /**
     * action, setAction, withAction and the fixed-action setters above all write the key action,
     * so the last call wins.
     */
    public StatBuilder action(Object... values) {
        return put("action", values);
    }

    public StatBuilder setAction(Object... values) {
        return put("action", values);
    }

    public StatBuilder withAction(Object... values) {
        return put("action", values);
    }

    public StatBuilder page(Object... values) {
        return put("page", values);
    }

    public StatBuilder view(Object... values) {
        return put("view", values);
    }

    public StatBuilder element(Object... values) {
        return put("element", values);
    }

    public StatBuilder url(Object... values) {
        return put("url", values);
    }

    public StatBuilder tag(Object... values) {
        return put("tag", values);
    }

    public StatBuilder ref(Object... values) {
        return put("ref", values);
    }

    public StatBuilder index(Object... values) {
        return put("index", values);
    }

    public StatBuilder position(Object... values) {
        return put("position", values);
    }

    public StatBuilder setPosition(Object... values) {
        return put("position", values);
    }

    public StatBuilder withPosition(Object... values) {
        return put("position", values);
    }

    public StatBuilder withData(Object... values) {
        return put("data", values);
    }

    public StatBuilder extra(Object... values) {
        return put("extra", values);
    }

    /** Reports the collected event. */
    public void send() {
        AnalyticsTracker.track(this);
    }

    @Override
    public String toString() {
        // Shows only the source's simple class name, not its own toString, or null when there is
        // no source.
        return "StatBuilder{source=" + (source == null ? null : source.getClass().getSimpleName()) + ", " + fields + "}";
    }
}
