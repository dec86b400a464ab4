package com.ralvador.news.util;

/**
 * Reports of the news list to the app's statistics: what was shown, clicked and refreshed.
 */
public class ReportUtils {

    /** Articles shown on the tab, ids separated by commas. */
    public static void reportShow(String articleIds, Object tabId) {
        AnalyticsTracker.track("show", articleIds, tabId);
    }

    /** What started a refresh: "manual", "icon", "hint". */
    public static void reportTrigger(String trigger) {
        AnalyticsTracker.track("refresh", trigger);
    }

    public static void reportExposure(boolean list, String ids, String type, String tabId) {
        AnalyticsTracker.track("exposure", list, ids, type, tabId);
    }

    public static void reportArticleClick(String articleId, String tabId, Object type, Object channel) {
        AnalyticsTracker.track("article_click", articleId, tabId, type, channel);
    }

    public static void reportClick(String id, String tabId, String type, String page) {
        AnalyticsTracker.track("click", id, tabId, type, page);
    }

    public static void reportLoadMore() {
        AnalyticsTracker.track("load_more");
    }
}
