package com.ralvador.mall.utils;

import android.text.TextUtils;

import com.ralvador.news.util.AnalyticsTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Statistics events of the mall screens.
 */
public class AnalyticsEvents {

    /** Shared entry for calls written against an instance: AnalyticsEvents.mallAnalytics.track(...). */
    public static final MallAnalytics mallAnalytics = new MallAnalytics();

    /**
     * Mall clicks and views, reported as "mall_click" events: the event's context (the statistics
     * builder of the screen, or the user id), the page and element names, the position when there
     * is one (index 0 or more) and the page and element ids when set.
     */
    public static class MallAnalytics {

        public static void trackClick(Object context, String page, String element, int index, String pageId, String elementId) {
            send(context, page, element, index, pageId, elementId);
        }

        /** A click without position: page, its id and the element. */
        public static void trackClick(Object context, String page, String pageId, String element) {
            send(context, page, element, -1, pageId, "");
        }

        public static void trackEvent(Object context, String page, String element, int index, String pageId, String elementId) {
            send(context, page, element, index, pageId, elementId);
        }

        /** An event without position: page, its id and the element. */
        public static void trackEvent(Object context, String page, String pageId, String element) {
            send(context, page, element, -1, pageId, "");
        }

        public static void reportClick(Object context, String page, String element, int index, String pageId, String elementId) {
            send(context, page, element, index, pageId, elementId);
        }

        public static void track(Object context, String page, String element, int index, String pageId, String elementId) {
            send(context, page, element, index, pageId, elementId);
        }

        public static void onEvent(Object context, String page, String element, int index, String pageId, String elementId) {
            send(context, page, element, index, pageId, elementId);
        }

        /** An event whose fields the statistics builder already holds. */
        public static void report(Object event) {
            AnalyticsTracker.track("mall_click", event);
        }

        private static void send(Object context, String page, String element, int index, String pageId, String elementId) {
            Map<String, String> event = new LinkedHashMap<>();
            event.put("page_name", page);
            event.put("element_name", element);
            if (index >= 0) {
                event.put("index_position", String.valueOf(index));
            }
            if (!TextUtils.isEmpty(pageId)) {
                event.put("page_id", pageId);
            }
            if (!TextUtils.isEmpty(elementId)) {
                event.put("element_id", elementId);
            }
            AnalyticsTracker.track("mall_click", context, event);
        }
    }
}
