package com.ralvador.news.util.stats;

import com.ralvador.news.StatPage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The page context of one statistics event: the page it happens on (pageInfo) and what the
 * event adds to it (action, area, title, link, position, extra values). A position of -1 means
 * none.
 */
public class PageTracker {

    public final StatPage pageInfo;
    public String action;
    public String area;
    public String title;
    public String href;
    public int position = -1;
    public final Map<String, String> extras = new LinkedHashMap<>();

    private PageTracker(StatPage pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static Builder with(StatPage page) {
        return new Builder(page);
    }

    /**
     * Collects the context of one event on a page.
     */
    public static class Builder {
        private final PageTracker mTracker;

        Builder(StatPage page) {
            mTracker = new PageTracker(page);
        }

        public PageTracker build() {
            return mTracker;
        }
    }
}
