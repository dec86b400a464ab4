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
    /** The stat values a feed item carries; the same map as extras. */
    public final Map<String, String> statData = extras;

    private PageTracker(StatPage pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static PageTracker create(com.ralvador.news.IAppPage page) {
        return of(page);
    }

    /** For a page known only as an IAppPage; the page context is kept when it is a StatPage. */
    public static PageTracker of(com.ralvador.news.IAppPage page) {
        return new PageTracker(page instanceof StatPage ? (StatPage) page : null);
    }

    public static PageTracker from(com.ralvador.news.IAppPage page) {
        return of(page);
    }

    /** For a page known as a Context (an activity); the page context is kept when it is a StatPage. */
    public static PageTracker from(android.content.Context context) {
        return of(context instanceof com.ralvador.news.IAppPage ? (com.ralvador.news.IAppPage) context : null);
    }

    /** The name of the page the event happens on ("" when the page is not known). */
    public String getPageName() {
        return pageInfo == null ? "" : pageInfo.getPageSpecificName();
    }

    public static PageTracker get(com.ralvador.news.IAppPage page) {
        return of(page);
    }

    /** The context of a tap on one of the page's entries (header sections). */
    public PageTracker getEntryInfo() {
        return setAction("entry");
    }

    /** The context of the list item at the given position. */
    public PageTracker getItemInfo(int position) {
        return getItemPage(position);
    }

    /** The context of loading the list's next page. */
    public PageTracker getLoadMoreInfo() {
        return setAction("load_more");
    }

    /** The event as built so far (this tracker). */
    public PageTracker build() {
        return this;
    }

    /** The page context this tracker describes. */
    public PageTracker getPageInfo() {
        return this;
    }

    /** The page the event happens on (this tracker). */
    public PageTracker getCurrentPage() {
        return this;
    }

    /** The event's position in its list. */
    public PageTracker withPosition(int position) {
        return getItemPage(position);
    }

    /** The page context of the list item at the given position. */
    public PageTracker getItemPage(int position) {
        this.position = position;
        return this;
    }

    public PageTracker setAction(String action) {
        this.action = action;
        return this;
    }

    public PageTracker action(String action) {
        return setAction(action);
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

    /** For the page an adapter was given (null when none was set). */
    public static PageTracker fromPage(com.ralvador.news.IAppPage page) {
        return of(page);
    }
}
