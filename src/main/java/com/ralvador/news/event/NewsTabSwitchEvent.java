package com.ralvador.news.event;

/** Switch the news pager to a tab (tab kind, page id). */
public class NewsTabSwitchEvent {
    public final int tab;
    public final String id;

    public NewsTabSwitchEvent(int tab, String id) {
        this.tab = tab;
        this.id = id;
    }
}
