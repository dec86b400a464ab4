/*
 * Carries the flags for a feed reload. Each constructor calls the shorter one and then sets one
 * more flag, so any flag it does not take stays false. hostTeamChanged is set only by assigning
 * the field directly.
 */
package com.ralvador.event;

/** Posted when followed data changed and feeds should reload. */
public class DataRefreshEvent {

    public boolean refresh;
    public boolean userChanged;
    public boolean forceRefresh;
    public boolean hostTeamChanged;

    public DataRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public DataRefreshEvent(boolean refresh, boolean userChanged) {
        this(refresh);
        this.userChanged = userChanged;
    }

    public DataRefreshEvent(boolean refresh, boolean userChanged, boolean forceRefresh) {
        this(refresh, userChanged);
        this.forceRefresh = forceRefresh;
    }
}
