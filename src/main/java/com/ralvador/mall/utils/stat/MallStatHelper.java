package com.ralvador.mall.utils.stat;

import android.text.TextUtils;

import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.stats.PageTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Clicks of the mall screens, reported as "mall_click" events: the page and element names, the
 * position when there is one, the page and element ids when set, and the page the click happened
 * on.
 */
public class MallStatHelper {

    /** Page names of the mall statistics. */
    public static class Pages {
        public static String mall() {
            return "mall_main";
        }
    }

    /** Element names of the mall statistics. */
    public static class Events {
        public static String messageClick() {
            return "mall_my_message_click";
        }
    }

    public static void trackClick(PageTracker tracker, String page, String element, int index, String pageId, String elementId) {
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
        if (tracker != null && tracker.pageInfo != null) {
            event.put("page", tracker.pageInfo.getPageSpecificName());
            event.put("dqd_referer", tracker.pageInfo.getFrontPage());
        }
        AnalyticsTracker.track("mall_click", event);
    }
}
